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
 * Robolectric creates the app, which signs in the configured account (or -Daccount=USER_ID),
 * then starts the activity -Dactivity=CLASS (default: the launcher activity) with the string
 * extras -Dextras=K=V,K2=V2, as `am start` would. Once its service calls have answered it prints
 * what the screen shows: the visible texts in tree order (buttons in [brackets], a selected one
 * marked *) and the toasts.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String account = System.getProperty("account", "");
        if (!account.isEmpty()) {
            signIn(account);
        }
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_MAIN).setClassName(app, name);
        assertNotNull("no -Dactivity and no launcher activity", intent);
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();

        StringBuilder out = new StringBuilder("== " + cls.getName() + " " + System.getProperty("extras", "")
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
}
