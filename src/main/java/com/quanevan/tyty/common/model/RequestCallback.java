package com.quanevan.tyty.common.model;

/**
 * PagedDataReceiver under the name the list requesters use.
 */
public interface RequestCallback<T> extends PagedDataReceiver<T> {
}
