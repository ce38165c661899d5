/*
 * Receives the parsed response, or the exception raised instead, on the main thread.
 */
package com.quanevan.service.common;

public interface ServiceCallback<T> {
    void onFinish(T response, Exception e);
}
