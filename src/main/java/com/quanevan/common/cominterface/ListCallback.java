/*
 * Callback for a list load: a success flag and the loaded objects.
 */
package com.quanevan.common.cominterface;

public interface ListCallback<T> {
    void onFinish(boolean isOk, T objects);
}
