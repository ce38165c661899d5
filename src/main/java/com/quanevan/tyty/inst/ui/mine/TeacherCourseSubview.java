package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * A teacher's course tab. This app holds no content for it, so it shows the plain tab layout.
 */
public class TeacherCourseSubview extends BaseSubview {

    public TeacherCourseSubview(BaseActivity activity, String userId, String title) {
        super(activity, R.layout.view_plain_tab);
    }
}
