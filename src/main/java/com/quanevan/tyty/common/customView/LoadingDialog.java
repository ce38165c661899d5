package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Dialogs shown while the app waits for the server.
 */
public class LoadingDialog {

    /**
     * A spinning progress bar that the user cannot dismiss; the waiting code dismisses it.
     */
    public static class LoadingProgressDialog extends Dialog {

        public LoadingProgressDialog(Context context) {
            super(context);
            setContentView(new ProgressBar(context));
            setCancelable(false);
        }
    }
}
