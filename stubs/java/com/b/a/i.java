// Stand-in for an obfuscated debug logger the callers use (no package has it): formats the
// message and writes it to android.util.Log.
package com.b.a;

import android.util.Log;

public class i {

    private static final String TAG = "AppLog";

    /** Formats with String.format when args are given; a bad format logs the raw message. */
    public static void a(String msg, Object... args) {
        String text = msg;
        if (msg != null && args != null && args.length > 0) {
            try {
                text = String.format(msg, args);
            } catch (RuntimeException e) {
                text = msg;
            }
        }
        Log.d(TAG, String.valueOf(text));
    }
}
