package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds a list's row views.
 */
public interface ItemViewDelegate<T> {

    /** The holder type kept as each row view's tag. */
    Class<?> getHolderClass();

    View createItemView(ViewGroup parent);

    void bindItemView(int position, View view, T data);
}
