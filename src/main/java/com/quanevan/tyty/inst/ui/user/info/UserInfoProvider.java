package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.service.user.model.SUser;

/**
 * Gives the user an info page shows.
 */
public interface UserInfoProvider {

    /** The shown user; null until it has been loaded. */
    SUser getShownUser();
}
