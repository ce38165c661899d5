package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.quanevan.service.user.model.SUser;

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
    }

    /**
     * The app's stored settings (SharedPreferences); each part reads its own keys through it.
     */
    public static class Settings {
        protected final SharedPreferences prefs;

        public Settings(Context context) {
            prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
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
