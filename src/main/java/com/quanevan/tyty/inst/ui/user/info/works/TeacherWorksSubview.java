/*
 * Teacher works tab that uses the provider's shown user when constructed. That user must be loaded
 * first, because the base constructor reads its userId.
 */
package com.quanevan.tyty.inst.ui.user.info.works;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.user.UserWorksSubview;
import com.quanevan.tyty.inst.ui.user.info.UserInfoProvider;

/**
 * The shown teacher's works tab.
 */
public class TeacherWorksSubview extends UserWorksSubview {

    public TeacherWorksSubview(BaseActivity activity, UserInfoProvider provider) {
        super(activity, provider.getShownUser());
    }
}
