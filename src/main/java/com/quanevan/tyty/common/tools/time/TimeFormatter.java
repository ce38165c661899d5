package com.quanevan.tyty.common.tools.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for display.
 */
public class TimeFormatter {

    /**
     * The day of time (milliseconds since 1970) as yyyy-MM-dd, in this device's time zone.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
