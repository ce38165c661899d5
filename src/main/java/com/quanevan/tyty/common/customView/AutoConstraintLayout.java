package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that places its children relative to itself and to each other.
 */
public class AutoConstraintLayout extends RelativeLayout {

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
