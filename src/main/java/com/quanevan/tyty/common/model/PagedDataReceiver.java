package com.quanevan.tyty.common.model;

import java.util.List;

/**
 * Takes one page of a list that is loaded in pages.
 */
public interface PagedDataReceiver<T> {

    /** items is the page; error is null when it loaded. */
    void receiveArray(List<T> items, Exception error);
}
