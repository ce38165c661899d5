package com.quanevan.tyty.inst.ui.intention;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's follow intention, as the server sends it: named items, each with a value that may be
 * the chosen one.
 */
public class Intention {
    public List<IntentionItem> items = new ArrayList<>();

    public static class IntentionItem {
        public String title;
        public String value;
        public boolean selected;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
