/*
 * The adapter owns items; callers edit the list returned by getItems and then call a notify
 * method, as RecyclerListHelper's refresh does. Views are made and filled only by the binder, and
 * every bind puts a new click listener on the row.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: rows come from a RecyclerItemBinder, and a tap on a row is handed
 * to the item click listener with the row's item.
 */
public class RecyclerAdapterBase<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T, VH> {
        void onItemClick(VH holder, int position, T item);
    }

    private final RecyclerItemBinder<T, VH> binder;
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T, VH> itemClickListener;

    public RecyclerAdapterBase(RecyclerItemBinder<T, VH> binder) {
        this.binder = binder;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Can be set before or after rows are bound, since clicks read this field when they happen;
     * null ignores taps.
     */
    public void setOnItemClickListener(OnItemClickListener<T, VH> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return binder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        binder.bindItem(holder, position, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind, because rows move
                // after binding; it is -1 while the row is being removed, and the range check also
                // covers items having shrunk.
                int at = holder.getAdapterPosition();
                if (itemClickListener != null && at >= 0 && at < items.size()) {
                    itemClickListener.onItemClick(holder, at, items.get(at));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
