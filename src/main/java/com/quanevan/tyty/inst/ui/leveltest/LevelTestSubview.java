package com.quanevan.tyty.inst.ui.leveltest;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * A user's level-test tab. This app holds no content for it, so it shows the plain tab layout.
 */
public class LevelTestSubview extends BaseSubview {

    public LevelTestSubview(BaseActivity activity, String userId, boolean option) {
        super(activity, R.layout.view_plain_tab);
    }
}
