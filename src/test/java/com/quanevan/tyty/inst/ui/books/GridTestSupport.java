/*
 * Reads the home module grid as a test sees it. It unwraps the GridView inside the pull-to-refresh
 * view, asks its adapter for a view at each position, and reads each row's name label. Tests click
 * these row views to open tiles and compare the names with the tiles they expect.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.tyty.inst.AppTest;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/** Reads the module grid of a page. */
abstract class GridTestSupport extends AppTest {

    static GridView grid(View page) {
        return ((PullToRefreshGridView) page.findViewById(R.id.base_gridview)).getRefreshableView();
    }

    /** The grid's rows as its adapter makes them. */
    static List<View> rows(View page) {
        GridView grid = grid(page);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a new view for every position, so
            // the rows cover the adapter's whole count and do not depend on what is laid out on
            // screen.
            rows.add(grid.getAdapter().getView(i, null, grid));
        }
        return rows;
    }

    static List<String> tileNames(View page) {
        List<String> names = new ArrayList<>();
        for (View row : rows(page)) {
            names.add(((TextView) row.findViewById(R.id.module_item_name)).getText().toString());
        }
        return names;
    }
}
