/*
 * Works tab built for the provider's shown user at construction time. That user must already be
 * loaded, since the base constructor reads its userId.
 */
package com.quanevan.tyty.inst.ui.user.info.works;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.user.UserWorksSubview;
import com.quanevan.tyty.inst.ui.user.info.UserInfoProvider;

/**
 * The shown student's works tab.
 */
public class StudentWorksSubview extends UserWorksSubview {

    public StudentWorksSubview(BaseActivity activity, UserInfoProvider provider) {
        super(activity, provider.getShownUser());
    }
}
