package com.quanevan.tyty.common.tools;

public class NumberUtils {

    /** True for a whole number above 0 written in digits only, e.g. "3"; false for "0", "-1", "2.5". */
    public static boolean isPositiveInteger(String text) {
        if (text == null || !text.trim().matches("\\d{1,9}")) return false;
        return Integer.parseInt(text.trim()) > 0;
    }
}
