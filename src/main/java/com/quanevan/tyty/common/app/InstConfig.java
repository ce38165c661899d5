package com.quanevan.tyty.common.app;

/**
 * The institution's settings, as the server sends them with the app config.
 */
public class InstConfig {
}
