/*
 * The two state setters each call applyFilter after the superclass stores the flag, so the tint
 * follows the current enabled-and-clickable pair whichever changed last.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that greys itself out while disabled or not clickable.
 */
public class ColorFiltImageView extends ImageView {

    public ColorFiltImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyFilter();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        applyFilter();
    }

    private void applyFilter() {
        if (isEnabled() && isClickable()) {
            clearColorFilter();
        } else {
            // SRC_ATOP paints the grey only over the image's own non-transparent pixels, and alpha
            // 160 of 255 leaves the image partly visible under it.
            setColorFilter(Color.argb(160, 128, 128, 128), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
