/*
 * Writes messages to the Android debug log. d, dAli and dSimple all format their text and log it
 * under one fixed tag, dTagAli logs its text unchanged, and smartClassroom logs at warning level.
 */
package com.quanevan.service.utils;

import android.util.Log;

/**
 * Debug logging with String.format messages.
 */
public class LSLogUtils {

    private static final String TAG = "LS";

    public static void d(String fmt, Object... args) {
        dTag(TAG, fmt, args);
    }

    public static void dTag(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    /** Messages also worth keeping in the remote log; here they go to the same log. */
    public static void dAli(String fmt, Object... args) {
        dTag(TAG, fmt, args);
    }

    public static void dTagAli(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void dSimple(String fmt, Object... args) {
        dTag(TAG, fmt, args);
    }

    public static void smartClassroom(String title, String msg) {
        Log.w("SmartClassroom", title + ": " + msg);
    }

    /**
     * With no arguments the text is logged as it is, so a literal % is harmless. If String.format
     * throws, as on a bad pattern, the raw pattern is logged instead of crashing the caller.
     */
    private static String format(String fmt, Object... args) {
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }
}
