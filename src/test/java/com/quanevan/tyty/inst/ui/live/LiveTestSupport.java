package com.quanevan.tyty.inst.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.AppTest;
import com.quanevan.tyty.inst.R;

import org.robolectric.Robolectric;

/** Drives the live class as a user would: opens the class, picks from a picker. */
abstract class LiveTestSupport extends AppTest {

    /** Opens the class as userId and waits until its room is entered. */
    static LiveClassActivity open(String userId, String lectureId) {
        return open(userId, null, lectureId);
    }

    /** The same, signed in to institutionId (null: the configured one). */
    static LiveClassActivity open(String userId, String institutionId, String lectureId) {
        signIn(userId, institutionId);
        Intent intent = new Intent().putExtra(LiveClassActivity.EXTRA_LECTURE_ID, lectureId);
        LiveClassActivity activity = Robolectric.buildActivity(LiveClassActivity.class, intent).setup().get();
        waitUntil(() -> activity.boardPanel != null || activity.isFinishing());
        return activity;
    }

    /**
     * Taps the board's lesson-source button, runs the picker it starts, taps the row titled title
     * and hands the result back.
     */
    static void pick(LiveClassActivity live, String title) {
        live.findView(R.id.btn_board_lesson).performClick();
        Activity picker = startNext(live);
        ListView list = picker.findViewById(R.id.select_list);
        int row = list.getCount() - 1;
        while (row >= 0 && !title.equals(list.getItemAtPosition(row))) row--;
        assertTrue("no row " + title, row >= 0);
        shadowOf(list).performItemClick(row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(live).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    static String text(LiveClassActivity a, int id) {
        return ((TextView) a.findView(id)).getText().toString();
    }
}
