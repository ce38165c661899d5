package com.quanevan.tyty.inst.ui.user.info.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.UserInfoPanel;
import com.quanevan.tyty.inst.ui.user.info.UserInfoProvider;

/**
 * The shown student's homework tab. This app holds no content for it, so it shows the plain tab layout.
 */
public class HomeworkSubview extends UserInfoPanel {

    public HomeworkSubview(BaseActivity activity, UserInfoProvider provider) {
        super(activity, provider);
        setView(R.layout.view_plain_tab);
    }
}
