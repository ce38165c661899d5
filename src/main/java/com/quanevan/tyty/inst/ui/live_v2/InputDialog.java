/*
 * Builds a one-row dialog in code: a number-only text field that takes the spare width, and a
 * confirm button. Confirming dismisses the dialog and then hands the trimmed text and the row view
 * to the listener, if one is set.
 */
package com.quanevan.tyty.inst.ui.live_v2;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * A small dialog that asks for a number and hands it to its listener on confirm.
 */
public class InputDialog {

    public interface OnInputListener {
        void onInput(String input, View dialogView);
    }

    private final Dialog dialog;
    private final EditText input;
    private final Button confirm;
    private final View content;
    private OnInputListener listener;

    /** classColorType 1 gives the dark scheme, anything else the light one. */
    public InputDialog(BaseActivity activity, int classColorType) {
        dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(activity.getColor(classColorType == 1 ? R.color.ls_live_head : R.color.ls_color_paint_white));
        input = new EditText(activity);
        input.setId(R.id.input_dialog_text);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        confirm = new Button(activity);
        confirm.setId(R.id.input_dialog_confirm);
        // Width 0 with weight 1 lets the field fill whatever width the button leaves.
        layout.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(confirm);
        content = layout;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even with no listener set; the text is trimmed, so " 12 "
                // arrives as "12" and blank input as an empty string.
                dialog.dismiss();
                // content is the row itself, so the listener can find the field through
                // R.id.input_dialog_text.
                if (listener != null) listener.onInput(input.getText().toString().trim(), content);
            }
        });
        dialog.setContentView(layout);
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
