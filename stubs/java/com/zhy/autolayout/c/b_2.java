// Stand-in for zhy's AutoLayout size helper, under the obfuscated name the callers use (not served
// by any registry): scales a size from a 1920-px-wide design to the screen's width.
package com.zhy.autolayout.c;

import android.content.res.Resources;

public class b_2 {

    private static final float DESIGN_WIDTH = 1920f;

    /** The design size in pixels of this screen, rounded; a positive size gives at least 1. */
    public static int d(int designPx) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int px = Math.round(designPx * screenWidth / DESIGN_WIDTH);
        return designPx > 0 && px < 1 ? 1 : px;
    }
}
