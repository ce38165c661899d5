package com.quanevan.tyty.common.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of one list row: makes the row view and shows an item in it.
 */
public interface CellHolder {

    View createView(LayoutInflater inflater, ViewGroup parent);

    void bindData(int position, Object data, boolean selected);

    void onSelectChanged(boolean selected);
}
