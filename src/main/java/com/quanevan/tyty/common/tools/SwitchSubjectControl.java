package com.quanevan.tyty.common.tools;

/**
 * The multi-subject switcher's control: pages report what the user did, so the switcher can act
 * on it when it shows again.
 */
public class SwitchSubjectControl {

    public enum eActionType {
        /** The user left a user-info page. */
        UserInfo
    }

    private static final SwitchSubjectControl instance = new SwitchSubjectControl();

    /** The last action reported; null before any. */
    public eActionType lastAction;

    public static SwitchSubjectControl getInstance() {
        return instance;
    }

    public void onAction(eActionType action) {
        lastAction = action;
    }
}
