package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quanevan.tyty.common.app.AppGlobal;
import com.quanevan.tyty.common.tools.PrefKeys;
import com.quanevan.tyty.inst.InstApplication;
import com.quanevan.tyty.inst.Start;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.quanevan.tyty.inst.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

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

    /** What the README's start command shows for account (empty: the configured one) and extras. */
    private static List<String> startTiles(String account, String institution, String extras) throws Exception {
        return tileNames(content(Start.launch(account, institution, "", extras)));
    }

    @Test
    public void startsBooleanExtraPicksTheBuiltInModuleSet() throws Exception {
        assertEquals(Arrays.asList("创作课件", "AGC内容", "好友分享"), startTiles("", "", "KUseDefaultModules=true"));
    }

    @Test
    public void mainModeFromTheStartHidesItsModulesAndIsKeptForLaterStarts() throws Exception {
        assertEquals(Arrays.asList("全部内容", "阅读区"), startTiles("u_headmaster", "", "KMainMode=manage"));
        // A later start reads the saved choice.
        AppGlobal.settings = new AppGlobal.Settings(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("全部内容", "阅读区"), startTiles("", "", ""));
        assertEquals(Arrays.asList("轮廓", "阅读区", "机构主页"), startTiles("", "", "KMainMode=teach"));
    }

    @Test
    public void secondInstitutionsLibraryTiles() throws Exception {
        assertEquals(Arrays.asList("音乐库", "课程库", "节拍器"), startTiles("u2_admin", "inst2", ""));
    }
}
