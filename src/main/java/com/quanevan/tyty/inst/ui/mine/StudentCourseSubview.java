package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * A student's course tab. This app holds no content for it, so it shows the plain tab layout.
 */
public class StudentCourseSubview extends BaseSubview {

    public StudentCourseSubview(BaseActivity activity, String userId) {
        super(activity, R.layout.view_plain_tab);
    }
}
