package com.quanevan.tyty.inst;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.tyty.common.app.AppGlobal;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of tests that run the app as it starts: Robolectric creates InstApplication, which signs in
 * the configured account from the server stand-in (stubs/server/run.sh must be running it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void waitForSignIn() {
        waitUntilSignedIn();
    }

    /** Runs the main looper until the app's sign-in has finished. */
    protected static void waitUntilSignedIn() {
        final AtomicBoolean ready = new AtomicBoolean();
        InstApplication.whenReady(() -> ready.set(true));
        waitUntil(ready::get);
    }

    /**
     * Signs in userId (null: the configured account) of the configured institution, which also
     * reloads the app config from the server.
     */
    protected static void signIn(String userId) {
        signIn(userId, null);
    }

    /** Signs in userId of institutionId (null: the configured one). */
    protected static void signIn(String userId, String institutionId) {
        Application app = RuntimeEnvironment.getApplication();
        InstApplication.signIn(userId != null ? userId : app.getString(R.string.account_user_id),
                institutionId != null ? institutionId : app.getString(R.string.institution_id));
        waitUntilSignedIn();
    }

    /** Runs the main looper, up to 10 s, until condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the service calls made so far have answered, and the calls made
     * by those answers too (three rounds).
     */
    protected static void settle() {
        for (int round = 0; round < 3; round++) {
            final AtomicBoolean done = new AtomicBoolean();
            ServiceManager.client.enqueue(() -> AppGlobal.app.mainHandler.post(() -> done.set(true)));
            waitUntil(done::get);
        }
    }

    /** Starts the activity a launcher asked host to start, as the system would, and settles. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(BaseActivity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static BaseActivity host() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * The texts of the shown TextViews under view, in tree order; a button's text in [brackets],
     * followed by * when it is selected.
     */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            out.add(view instanceof Button ? "[" + text + "]" + (view.isSelected() ? "*" : "") : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
