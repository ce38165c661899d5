// Stand-in for zhy's AutoLayout AutoRelativeLayout (not served by any registry): a plain
// RelativeLayout; it does not rescale its children's attributes.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
