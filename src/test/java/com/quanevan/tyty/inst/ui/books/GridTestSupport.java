package com.quanevan.tyty.inst.ui.books;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.tyty.inst.InstApplication;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: waits for the app's sign-in against the server stand-in and reads the module grid.
 */
class GridTestSupport {

    /** Runs the main looper until the account set by InstApplication is signed in. */
    static void awaitSignIn() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!InstApplication.isReady()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("sign-in did not finish");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void signInAs(String userId) throws InterruptedException {
        InstApplication.signIn(userId, "inst1");
        awaitSignIn();
    }

    static GridView grid(View page) {
        return ((PullToRefreshGridView) page.findViewById(R.id.base_gridview)).getRefreshableView();
    }

    /** The grid's rows as its adapter makes them. */
    static List<View> rows(View page) {
        GridView grid = grid(page);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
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
