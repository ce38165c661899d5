/*
 * The constructor gives pullView the adapter and a pull listener, so refresh runs both from code
 * and from a user's pull. Only FIRST_PAGE is ever requested, and each successful answer replaces
 * data as a whole, so later pages are never appended. The adapter reads data directly, so data
 * changes only inside the callback, right before notifyDataSetChanged.
 */
package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a pull-to-refresh list: asks the requester for the data, and shows it through an adapter
 * whose rows the delegate creates and binds. A pull down reloads the list.
 */
public class PullRefreshListHelper<T, V extends AbsListView> {

    private static final int FIRST_PAGE = 1;

    private final DataRequester<T> requester;
    private final ItemViewDelegate<T> delegate;
    private final PullToRefreshAdapterViewBase<V> pullView;
    private final int pageSize;
    private final List<T> data = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView skips createItemView, so bindItemView must reset everything a
            // previous item may have set on the row.
            View view = convertView != null ? convertView : delegate.createItemView(parent);
            delegate.bindItemView(position, view, data.get(position));
            return view;
        }
    };

    /**
     * pageSize -1 loads the whole list in one request.
     */
    public PullRefreshListHelper(Context context, DataRequester<T> requester, ItemViewDelegate<T> delegate,
                                 PullToRefreshAdapterViewBase<V> pullView, int pageSize) {
        this.requester = requester;
        this.delegate = delegate;
        this.pullView = pullView;
        this.pageSize = pageSize;
        pullView.setAdapter(adapter);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<V>() {
            @Override
            public void onRefresh(PullToRefreshBase<V> refreshView) {
                refresh();
            }
        });
    }

    /**
     * Requests the first page and shows it in place of the current rows. On an error the rows stay.
     */
    public void refresh() {
        requester.onRequesterData(FIRST_PAGE, pageSize, new RequestCallback<T>() {
            @Override
            public void receiveArray(List<T> items, Exception error) {
                if (error == null) {
                    // Clearing before adding makes a refresh replace the rows rather than append;
                    // a null items with no error leaves an empty list.
                    data.clear();
                    if (items != null) {
                        data.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    LSLogUtils.d("list request failed: %s", error);
                }
                // Called on success and on error alike, so the pull indicator always stops.
                pullView.onRefreshComplete();
            }
        });
    }
}
