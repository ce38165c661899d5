package com.quanevan.tyty.common.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds one kind of list row.
 */
public interface CellHolder {

    View createView(LayoutInflater inflater, ViewGroup parent);

    void bindData(int position, Object data, boolean selected);

    void onSelectChanged(boolean selected);
}
