package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.service.user.model.SUser;

/**
 * Loads the shown user from the server.
 */
public interface UserInfoLoader {

    interface Callback {
        void onUserLoaded(SUser user);
    }

    void loadUser(Callback callback);
}
