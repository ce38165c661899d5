package com.quanevan.tyty.common.tools;

/**
 * Keys of the values the app keeps in its settings.
 */
public class PrefKeys {

    /** The last home-screen module config fetched from the server, as JSON. */
    public static final String CUSTOM_MAIN_CONFIG = "custom_main_config";
}
