package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quanevan.tyty.inst.R;

/**
 * A scrolling column of buttons, added top to bottom.
 */
public class ScrollButtonsView extends ScrollView {

    private final LinearLayout buttonList;

    public ScrollButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonList = new LinearLayout(context);
        buttonList.setOrientation(LinearLayout.VERTICAL);
        addView(buttonList);
    }

    /**
     * Adds a button below the others and returns it; its text and action are the caller's.
     */
    public Button addButton(Context context) {
        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.bg_tab_button);
        buttonList.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return button;
    }
}
