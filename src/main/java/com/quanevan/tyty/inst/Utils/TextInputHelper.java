package com.quanevan.tyty.inst.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Lets the board's render view take typed text while the text tool is on: enabled, the view takes
 * focus (also by touch); disabled, it gives focus up and the keyboard closes.
 */
public class TextInputHelper {

    private final Activity activity;
    private final View view;
    private boolean enabled;

    private TextInputHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static TextInputHelper attach(Activity activity, View view) {
        return new TextInputHelper(activity, view);
    }

    public void enable() {
        enabled = true;
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public void disable() {
        if (!enabled) return;
        enabled = false;
        view.clearFocus();
        view.setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
