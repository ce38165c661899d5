package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quanevan.tyty.common.app.AppGlobal;
import com.quanevan.tyty.common.tools.PrefKeys;
import com.quanevan.tyty.inst.InstApplication;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.quanevan.tyty.inst.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The home grid as the app shows it: the launcher, signed in from the server stand-in.
 */
public class ModuleGridLauncherTest extends GridTestSupport {

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void launcherShowsTheServerConfigForTheAccountAndSavesIt() {
        // Started while the app signs in, it shows the grid once the account is signed in.
        InstApplication.signIn("u_admin", "inst1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntilSignedIn();

        // u_admin (teacher + admin) gets the manage/teach tiles of inst1's server config.
        assertEquals(Arrays.asList("全部内容", "轮廓", "阅读区", "机构主页"),
                tileNames(content(main)));
        assertTrue(AppGlobal.settings.getStringValueByKey(PrefKeys.CUSTOM_MAIN_CONFIG).contains("机构主页"));
    }

    @Test
    public void studentLevelTestTileOpensTheLevelTest() {
        signIn("u_student");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View page = content(main);
        int levelTest = tileNames(page).indexOf("水平测试");
        assertEquals(Arrays.asList("我的音乐", "水平测试", "试卷", "节拍器"), tileNames(page));
        rows(page).get(levelTest).performClick();

        assertEquals(LevelTestActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
