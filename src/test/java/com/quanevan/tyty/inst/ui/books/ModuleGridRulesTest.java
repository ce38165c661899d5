/*
 * Builds ModuleGridPage directly on a bare BaseActivity host, with the app's global state set by
 * hand. AppGlobal.user holds the roles, instConfig is parsed from JSON, and customConfig stands
 * for the config fetched from the server. Modules are written as JSON beans and parsed into
 * CustomConfigResponse, so each test sets exactly the modules the page filters. The checks are
 * made on the tile names the grid shows, or on its row spacing.
 */
package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.AppGlobal;
import com.quanevan.tyty.common.app.InstConfig;
import com.quanevan.tyty.common.tools.PrefKeys;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The home grid's rules: which tiles a page shows for role, range, source type, config source
 * and centre type.
 */
public class ModuleGridRulesTest extends GridTestSupport {

    private BaseActivity host;

    @Before
    public void setUp() {
        host = host();
        // Clearing the fetched config means a test that never calls serverConfig gets the saved or
        // bundled config. inst("{}") also resets every institution flag.
        AppGlobal.app.customConfig = null;
        inst("{}");
    }

    private static void user(String... roles) {
        AppGlobal.user = new SUser();
        AppGlobal.user.roles = Arrays.asList(roles);
    }

    private static void inst(String json) {
        AppGlobal.instConfig = JsonUtils.fromJson(json, InstConfig.class);
        // appConfig is replaced on each call, so a flag such as limitedEdition that a test sets
        // must be set after its last inst call.
        AppGlobal.appConfig = new AppConfig();
    }

    /** One bean: role, range, source, action (or null), name. */
    private static String bean(String role, String range, String source, String action, String name) {
        // For example, bean("manage", "teach", "system", "contour", "Mt") gives
        // {"moduleType":"manage","moduleRangeType":"teach","sourceType":"system","moduleActionType":"contour","moduleName":"Mt","moduleLogUrl":""};
        // a null action leaves out the key and its comma.
        return String.format("{\"moduleType\":\"%s\",\"moduleRangeType\":\"%s\",\"sourceType\":\"%s\",%s\"moduleName\":\"%s\",\"moduleLogUrl\":\"\"}",
                role, range, source, action == null ? "" : "\"moduleActionType\":\"" + action + "\",", name);
    }

    private static String config(String... beans) {
        // With no beans this gives {"modules":[]}: the list is present but empty.
        return "{\"modules\":[" + String.join(",", beans) + "]}";
    }

    private static void serverConfig(String... beans) {
        AppGlobal.app.customConfig = JsonUtils.fromJson(config(beans), CustomConfigResponse.class);
    }

    private View page(boolean useDefault, String centreType) {
        return new ModuleGridPage(host, useDefault, centreType).getView();
    }

    private List<String> tiles(boolean useDefault, String centreType) {
        return tileNames(page(useDefault, centreType));
    }

    @Test
    public void roleRangeAndSourceTypePickTheTiles() {
        inst("{\"hasContour\":true,\"hasMetronome\":true}");
        // The nine beans cover three roles and three ranges. With no centre type, each role
        // expects only its own teach-range beans; the sell and eduAffairs beans are left out. The
        // institution has hasContour and hasMetronome set.
        serverConfig(bean("manage", "teach", "system", "contour", "Mt"),
                bean("manage", "teach", "custom", null, "Mc"),
                bean("manage", "sell", "system", "cluesManage", "Ms"),
                bean("teacher", "teach", "system", "metronome", "Tt"),
                bean("teacher", "teach", "custom", null, "Tc"),
                bean("teacher", "eduAffairs", "system", "classes", "Te"),
                bean("student", "teach", "system", "metronome", "St"),
                bean("student", "teach", "custom", null, "Sc"),
                bean("student", "teach", "system", "levelTest", "Sl"));
        user("headmaster");
        // headmaster and admin both get the manage beans, and teacher gets the teacher beans.
        assertEquals(Arrays.asList("Mt", "Mc"), tiles(false, null));
        user("admin");
        assertEquals(Arrays.asList("Mt", "Mc"), tiles(false, null));
        user("teacher");
        assertEquals(Arrays.asList("Tt", "Tc"), tiles(false, null));
        // Level test needs the institution's flag and the user's option.
        user("student");
        assertEquals(Arrays.asList("St", "Sc"), tiles(false, null));
    }

    @Test
    public void defaultModulesFollowTheMaterialLibraryAndEdition() {
        serverConfig(bean("manage", "teach", "custom", null, "ignored"));
        user("admin");
        // With useDefault true, the server's "ignored" bean is not shown and admin gets the
        // built-in set. The next lines change the material library, the role and the edition.
        assertEquals(Arrays.asList("创作课件", "AGC内容", "好友分享"), tiles(true, null));
        inst("{\"myMaterialLibrary\":{\"courseOnly\":true}}");
        assertEquals(Arrays.asList("课程", "好友分享"), tiles(true, null));
        inst("{\"myMaterialLibrary\":{\"courseOnly\":false}}");
        user("teacher");
        assertEquals(Arrays.asList("音乐", "课程", "好友分享"), tiles(true, null));
        inst("{}");
        // This is set after inst("{}") because inst replaces appConfig.
        AppGlobal.appConfig.limitedEdition = true;
        assertEquals(Arrays.asList("创作课件", "好友分享"), tiles(true, null));
        // The student builder has no built-in set, so the flag leaves a student its own modules.
        serverConfig(bean("student", "teach", "custom", null, "Sc"));
        user("student");
        assertEquals(Collections.singletonList("Sc"), tiles(true, null));
    }

    @Test
    public void configSourcesFallBackInThePagesOrder() {
        user("headmaster");
        inst("{\"subjectModel\":\"music\",\"hasContour\":true,\"hasReadContent\":true}");
        String saved = config(bean("manage", "teach", "custom", null, "saved"));
        AppGlobal.settings.setStringValueByKey(PrefKeys.CUSTOM_MAIN_CONFIG, saved);
        serverConfig(bean("manage", "teach", "custom", null, "fetched"));
        // The fetched config wins over the saved one, even though both are present.
        assertEquals(Collections.singletonList("fetched"), tiles(false, null));

        AppGlobal.app.customConfig = null;
        assertEquals(Collections.singletonList("saved"), tiles(false, null));
        // The bundled custom/main/music.json, when nothing or no module is saved.
        AppGlobal.settings.setStringValueByKey(PrefKeys.CUSTOM_MAIN_CONFIG, config());
        // A saved config with an empty module list falls back to the bundled file, just as a null
        // saved value does on the next check.
        assertEquals(Arrays.asList("阅读区", "轮廓"), tiles(false, null));
        AppGlobal.settings.setStringValueByKey(PrefKeys.CUSTOM_MAIN_CONFIG, null);
        assertEquals(Arrays.asList("阅读区", "轮廓"), tiles(false, null));

        // A fetched config without modules is still the config: an empty grid.
        serverConfig();
        assertTrue(tiles(false, null).isEmpty());
    }

    @Test
    public void centreTypesShowTheirRangeToTheirRoles() {
        // The bean names mark which range each bean belongs to: the market centre should show the
        // sell range and the educational centre the eduAffairs range.
        serverConfig(bean("manage", "teach", "system", "studentCount", "teach"),
                bean("manage", "sell", "system", "cluesManage", "clues"),
                bean("manage", "sell", "system", "employeeCount", "staff"),
                bean("manage", "sell", "custom", null, "sellCustom"),
                bean("manage", "eduAffairs", "system", "classes", "classes"),
                bean("manage", "eduAffairs", "system", "studentCount", "students"));
        user("sales");
        // sales sees clues and sellCustom but not staff; headmaster sees staff as well; admin sees
        // nothing at the market centre but does see the eduAffairs beans at the educational
        // centre.
        assertEquals(Arrays.asList("clues", "sellCustom"), tiles(false, "marketCentre"));
        user("headmaster");
        assertEquals(Arrays.asList("clues", "staff", "sellCustom"), tiles(false, "marketCentre"));
        user("admin");
        assertTrue(tiles(false, "marketCentre").isEmpty());
        assertEquals(Arrays.asList("classes", "students"), tiles(false, "educationalCentre"));
        user("teacher");
        assertTrue(tiles(false, "educationalCentre").isEmpty());
        // Any other centre type is the role-based page.
        user("admin");
        // Here admin gets only the manage teach-range bean, as with no centre type.
        assertEquals(Collections.singletonList("teach"), tiles(false, "otherCentre"));
    }

    @Test
    public void moreThanSixTilesNarrowTheRowSpacing() {
        user("headmaster");
        String[] beans = new String[7];
        for (int i = 0; i < beans.length; i++) {
            beans[i] = bean("manage", "teach", "custom", null, "m" + i);
        }
        // Six tiles keep the wider spacing and seven narrow it, so the change happens between six
        // and seven.
        serverConfig(Arrays.copyOf(beans, 6));
        // The expected value is scaled by screenScaler, the same scaler the page uses, so the
        // check does not depend on screen density.
        assertEquals(AppGlobal.app.screenScaler.scale(40), grid(page(false, null)).getVerticalSpacing());
        serverConfig(beans);
        assertEquals(AppGlobal.app.screenScaler.scale(20), grid(page(false, null)).getVerticalSpacing());
    }
}
