package com.quanevan.tyty.inst.ui.books;

import android.view.View;

/**
 * One tile of the home module grid: its name, its logo's URL (empty for the built-in icon) and
 * what a tap on it does (null: nothing).
 */
public class ModuleItem {

    public final String name;
    public final String logo;
    public final View.OnClickListener clickListener;

    public ModuleItem(String name, String logo, View.OnClickListener clickListener) {
        this.name = name;
        this.logo = logo;
        this.clickListener = clickListener;
    }
}
