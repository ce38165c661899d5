package com.quanevan.tyty.inst.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quanevan.tyty.common.app.AppGlobal;
import com.quanevan.tyty.inst.InstApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Drives the live class as a user would: signs in, opens the class, picks from a picker. */
final class LiveTestSupport {

    /** Drains the main looper until cond holds, for at most 10 s. */
    static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void signIn(String userId) {
        waitUntil("sign-in", InstApplication::isReady);
        if (!userId.equals(AppGlobal.user.userId)) {
            InstApplication.signIn(userId, "inst1");
            waitUntil("sign-in of " + userId, InstApplication::isReady);
        }
    }

    /** Opens the class as userId and waits until its room is entered. */
    static LiveClassActivity open(String userId, String lectureId) {
        signIn(userId);
        Intent intent = new Intent().putExtra(LiveClassActivity.EXTRA_LECTURE_ID, lectureId);
        LiveClassActivity activity = Robolectric.buildActivity(LiveClassActivity.class, intent).setup().get();
        waitUntil("the lecture", () -> activity.boardPanel != null || activity.isFinishing());
        return activity;
    }

    /** Runs the picker the class started, taps the row titled title and hands the result back. */
    static void pick(Activity live, String title) {
        ShadowActivity shadow = shadowOf(live);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("no picker started", started);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(started.intent);
        Activity picker = Robolectric.buildActivity(type, started.intent).setup().get();
        ListView list = picker.findViewById(com.quanevan.tyty.inst.R.id.select_list);
        waitUntil("picker row " + title, () -> indexOf(list, title) >= 0);
        int row = indexOf(list, title);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadow.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int indexOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }
}
