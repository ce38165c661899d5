package com.quanevan.tyty.inst.ui.common;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The app's subviews that reload their content on refresh.
 */
public abstract class BaseSubview extends com.quanevan.common.UI.BaseSubview {

    public BaseSubview(BaseActivity activity) {
        super(activity);
    }

    @Override
    public abstract void refresh();
}
