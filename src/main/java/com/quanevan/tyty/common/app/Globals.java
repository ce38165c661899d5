package com.quanevan.tyty.common.app;

import com.quanevan.tyty.common.chat.Conversations;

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
    public static Managers managers = new Managers();

    public static class Managers {
        public ChatManager chat = new ChatManager();
    }

    public static class ChatManager {
        /** The signed-in account's conversations, loaded by the app's start. */
        public Conversations conversations = new Conversations();
    }
}
