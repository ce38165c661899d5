package com.quanevan.tyty.inst;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quanevan.tyty.common.app.AppGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app the way it runs here (`mvn -Pstart test`, with the server stand-in running):
 * Robolectric creates the app, which signs in the configured account of the configured
 * institution (or -Daccount=USER_ID, -Dinstitution=ID), then starts the activity -Dactivity=CLASS
 * (default: the launcher activity) with the extras -Dextras=K=V,K2=V2, as `am start` would. Once
 * its service calls have answered it prints what the screen shows: the visible texts in tree order
 * (buttons in [brackets], a selected one marked *) and the toasts.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        String extras = System.getProperty("extras", "");
        Activity activity = launch(System.getProperty("account", ""), System.getProperty("institution", ""),
                System.getProperty("activity", ""), extras);

        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + " " + extras
                + " (account " + AppGlobal.user.userId + ")\n");
        for (String line : texts(activity.getWindow().getDecorView())) {
            out.append(line).append('\n');
        }
        if (ShadowToast.shownToastCount() > 0) {
            out.append("== toasts: ").append(ShadowToast.shownToastCount()).append(", latest: ")
                    .append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }

    /**
     * Signs in account of institution where either is given (empty: the configured one), then
     * starts the activity named (empty: the launcher activity) with extras "K=V,K2=V2": true and
     * false as booleans (as `am start --ez` passes them), other values as strings. Returns once its
     * service calls have answered.
     */
    public static Activity launch(String account, String institution, String name, String extras) throws ClassNotFoundException {
        if (!account.isEmpty() || !institution.isEmpty()) {
            signIn(account.isEmpty() ? null : account, institution.isEmpty() ? null : institution);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_MAIN).setClassName(app, name);
        assertNotNull("no -Dactivity and no launcher activity", intent);
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(pair.substring(0, eq), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(pair.substring(0, eq), value);
                }
            }
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }
}
