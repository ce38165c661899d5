/*
 * Null-or-empty check only; whitespace such as " " counts as non-empty.
 */
package com.quanevan.tyty.common.ui;

public class StrUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
