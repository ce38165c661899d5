package com.quanevan.tyty.common.model;

/**
 * Supplies a list's data one page at a time.
 */
public interface DataRequester<T> {

    /**
     * Loads page pageIndex (the first is 1) of pageSize items, or every item when pageSize is -1,
     * and hands it to callback.
     */
    void onRequesterData(int pageIndex, int pageSize, RequestCallback<T> callback);
}
