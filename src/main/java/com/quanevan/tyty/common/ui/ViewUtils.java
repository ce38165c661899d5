package com.quanevan.tyty.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.ui.adapter.holder.CellHolder;
import com.zhy.autolayout.c.b_2;

import java.util.List;

/**
 * Helpers for views.
 */
public class ViewUtils {

    public static <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Scales the fixed sizes of view and its descendants from the 1920-px design width to this
     * screen, as layouts written in design pixels need.
     */
    public static void prepareView(Context context, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = b_2.d(params.width);
            }
            if (params.height > 0) {
                params.height = b_2.d(params.height);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                prepareView(context, group.getChildAt(i));
            }
        }
    }

    /**
     * Replaces list's rows with one row per item, each made by cell and bound through the holder
     * its view carries as tag.
     */
    public static void showCells(ViewGroup list, CellHolder cell, List<?> items) {
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (int i = 0; i < items.size(); i++) {
            View row = cell.createView(inflater, list);
            ((CellHolder) row.getTag()).bindData(i, items.get(i), false);
            list.addView(row);
        }
    }
}
