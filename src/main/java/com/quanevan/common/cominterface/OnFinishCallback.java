/*
 * Callback that reports only whether an operation succeeded, as TaskLatch uses.
 */
package com.quanevan.common.cominterface;

public interface OnFinishCallback {
    void onFinish(boolean isOk);
}
