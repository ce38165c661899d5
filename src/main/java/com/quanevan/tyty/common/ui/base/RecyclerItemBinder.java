package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the rows of a list and fills them with items.
 */
public interface RecyclerItemBinder<T, VH extends RecyclerView.ViewHolder> {

    VH createViewHolder(ViewGroup parent, int viewType);

    void bindItem(VH holder, int position, T item);
}
