package com.quanevan.tyty.common.model;

import java.util.List;

/**
 * Receives a requested page of items.
 */
public interface RequestCallback<T> {

    /**
     * items is the page; error is null on success.
     */
    void receiveArray(List<T> items, Exception error);
}
