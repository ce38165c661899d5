package com.quanevan.tyty.common.tools;

/**
 * Keys of the values the app keeps in its settings.
 */
public class PrefKeys {

    /** The last home-screen module config fetched from the server, as JSON. */
    public static final String CUSTOM_MAIN_CONFIG = "custom_main_config";
    /** The staff's last main-screen mode: an eMainMode name. */
    public static final String LAST_MAIN_MODE = "last_main_mode";
    /** Whether the main screen offers the manage/teach modes. */
    public static final String WEBVIEW_MAIN_MODE_ENABLE = "webview_main_mode_enable";
}
