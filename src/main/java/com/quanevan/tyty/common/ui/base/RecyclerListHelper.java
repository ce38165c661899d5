package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.model.PagedDataReceiver;

import java.util.List;

/**
 * Fills a RecyclerView from a loader that hands items over in pages. refresh asks the loader for
 * the first page and shows what it receives; an empty list shows the empty view instead.
 */
public class RecyclerListHelper<T, VH extends RecyclerView.ViewHolder> {

    /**
     * Loads count items starting at page index and hands them to the receiver.
     */
    public interface DataLoader<T> {
        void load(int index, int count, PagedDataReceiver<T> receiver);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private final View emptyView;
    private final int pageSize;
    private final int firstPage;
    private DataLoader<T> loader;
    private RecyclerAdapterBase<T, VH> adapter;
    private RecyclerAdapterBase.OnItemClickListener<T, VH> itemClickListener;

    /**
     * @param emptyView shown while the list is empty; may be null
     * @param pageSize  items asked for per page
     * @param firstPage index of the first page, as the loader counts
     */
    public RecyclerListHelper(Context context, RecyclerView recyclerView, View emptyView, int pageSize, int firstPage) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.pageSize = pageSize;
        this.firstPage = firstPage;
    }

    /**
     * @param emptyTextRes text for the empty view when it is a TextView, or -1 for none
     */
    public void setup(DataLoader<T> loader, RecyclerItemBinder<T, VH> binder, int emptyTextRes) {
        this.loader = loader;
        adapter = new RecyclerAdapterBase<>(binder);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        if (emptyTextRes != -1 && emptyView instanceof TextView) {
            ((TextView) emptyView).setText(context.getString(emptyTextRes));
        }
    }

    /** Reloads from the first page, replacing the items shown. */
    public void refresh() {
        loader.load(firstPage, pageSize, new PagedDataReceiver<T>() {
            @Override
            public void receiveArray(List<T> items, Exception error) {
                if (error != null) {
                    return;
                }
                adapter.getItems().clear();
                if (items != null) {
                    adapter.getItems().addAll(items);
                }
                notifyDataChanged();
            }
        });
    }

    /** Rebinds every row, e.g. after the selection changed. */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(RecyclerAdapterBase.OnItemClickListener<T, VH> listener) {
        itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }
}
