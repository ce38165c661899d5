package com.quanevan.tyty.common.app;

/**
 * Older names of AppGlobal's objects: each field points at the AppGlobal object of the same
 * meaning, and AppGlobal.setAccount keeps them so.
 */
public class Globals {

    public static AppConfig appConfig = AppGlobal.appConfig;
    public static InstConfig institution = AppGlobal.instConfig;
    public static InstConfig userInfo = AppGlobal.instConfig;
    public static AppGlobal.UserManager account = AppGlobal.userManager;
    public static AppGlobal.App environment = AppGlobal.app;
}
