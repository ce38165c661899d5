/*
 * Callback that receives a single result, with no separate success flag.
 */
package com.quanevan.common.cominterface;

public interface ResultCallback<T> {
    void onFinish(T result);
}
