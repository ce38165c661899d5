package com.quanevan.tyty.inst.ui.user.info.base;

import com.quanevan.tyty.inst.ui.user.info.UserInfoLoader;
import com.quanevan.tyty.inst.ui.user.info.UserInfoProvider;

/**
 * The page that holds a user's info tabs.
 */
public interface UserInfoHost extends UserInfoProvider, UserInfoLoader {

    /** Shows the page's default tab. */
    void onSelectDefaultTab();
}
