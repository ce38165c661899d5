/*
 * Gives each launch a fresh request code counting up from 1, keeps its listener under that code,
 * and on the result looks the code up, removes it and calls that listener once. A result whose
 * code has no listener is dropped.
 */
package com.quanevan.common.UI.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts activities for a result and hands each result to the listener it was started with.
 */
public class ActivityResultHelper {

    public interface OnActivityResultListener {
        void onActivityForResult(int resultCode, Intent data);
    }

    public interface ResultCallback extends OnActivityResultListener {
    }

    private final SparseArray<OnActivityResultListener> listeners = new SparseArray<>();
    private int nextRequestCode = 1;

    public void start(Activity activity, Intent intent, OnActivityResultListener listener) {
        int requestCode = nextRequestCode++;
        listeners.put(requestCode, listener);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityResultListener listener = listeners.get(requestCode);
        // Removed before the call, so a listener that starts another activity gets a new code and
        // leaves no stale entry.
        listeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityForResult(resultCode, data);
        }
    }
}
