package com.quanevan.tyty.common.app;

/**
 * The institution's settings, as the server sends them with the app config.
 */
public class InstConfig {

    public boolean hasLevelTest;
    public boolean hasAchievement;
    /** The institution's own material library; null when it has created none. */
    public Object myMaterialLibrary;

    public boolean isHasAchievement() {
        return hasAchievement;
    }
}
