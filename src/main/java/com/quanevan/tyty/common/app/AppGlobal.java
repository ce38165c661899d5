package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.tyty.common.tools.PrefKeys;
import com.zhy.autolayout.c.b_2;

/**
 * The app's shared state, filled by the app's start (InstApplication). Globals names the same
 * objects under its older names.
 */
public class AppGlobal {

    public static App app = new App();
    public static InstConfig instConfig = new InstConfig();
    public static AppConfig appConfig = new AppConfig();
    /** The signed-in user. */
    public static SUser user;
    public static UserManager userManager = new UserManager();
    /** Made by the app's start. */
    public static Settings settings;

    public static class App {
        public Handler mainHandler;
        public ScreenScaler screenScaler = new ScreenScaler();
        /** The home-screen module config fetched by the app's start; null when it could not be had. */
        public CustomConfigResponse customConfig;
    }

    /** Scales design sizes to the screen. */
    public static class ScreenScaler {
        public int scale(int designPx) {
            return b_2.d(designPx);
        }
    }

    /**
     * The app's settings, kept in SharedPreferences under PrefKeys keys. The main-screen mode
     * fields are read from them when the settings are made.
     */
    public static class Settings {
        private final SharedPreferences prefs;
        /** The staff's last main-screen mode; null until one is chosen. */
        public eMainMode lastMainMode;
        /** Whether the main screen offers the manage/teach modes. */
        public boolean isWebViewMainModeEnable;

        public Settings(Context context) {
            prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            String mode = prefs.getString(PrefKeys.LAST_MAIN_MODE, null);
            lastMainMode = mode != null ? eMainMode.valueOf(mode) : null;
            isWebViewMainModeEnable = prefs.getBoolean(PrefKeys.WEBVIEW_MAIN_MODE_ENABLE, false);
        }

        public String getStringValueByKey(String key) {
            return prefs.getString(key, null);
        }

        public void setStringValueByKey(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        /** Records the staff's choice of main-screen mode, as the mode switch does: the mode, and the switch on. */
        public void setMainMode(eMainMode mode) {
            lastMainMode = mode;
            isWebViewMainModeEnable = true;
            prefs.edit().putString(PrefKeys.LAST_MAIN_MODE, mode.name())
                    .putBoolean(PrefKeys.WEBVIEW_MAIN_MODE_ENABLE, true).apply();
        }
    }

    public static boolean isLimitedEdition() {
        return appConfig != null && appConfig.limitedEdition;
    }

    public static class UserManager {
        public SUser currentUser;
        /** The same object as currentUser, under the name Globals.account uses. */
        public SUser user;

        public boolean isCurrentUser(String userId) {
            return currentUser != null && userId != null && userId.equals(currentUser.userId);
        }

        public boolean isSelf(SUser other) {
            return other != null && isCurrentUser(other.userId);
        }

        public boolean isTeacherRole() {
            return currentUser != null && currentUser.isTeacher();
        }
    }

    /**
     * Makes user the signed-in account, with the config that came with it.
     */
    public static void setAccount(SUser user, AppConfig config) {
        AppGlobal.user = user;
        userManager.currentUser = user;
        userManager.user = user;
        appConfig = config;
        instConfig = config.institution != null ? config.institution : new InstConfig();
        config.institution = instConfig;
        Globals.appConfig = appConfig;
        Globals.institution = instConfig;
        Globals.userInfo = instConfig;
        Globals.account = userManager;
        Globals.environment = app;
    }
}
