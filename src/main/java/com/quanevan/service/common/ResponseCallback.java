package com.quanevan.service.common;

/**
 * ServiceCallback under the name the social services use.
 */
public interface ResponseCallback<T> extends ServiceCallback<T> {
}
