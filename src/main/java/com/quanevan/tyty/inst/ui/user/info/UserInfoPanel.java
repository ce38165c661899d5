/*
 * Base subview for panels that show the user given by a UserInfoProvider. refresh does nothing,
 * and getUser asks the provider on every call.
 */
package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.common.BaseSubview;

public class UserInfoPanel extends BaseSubview {

    public UserInfoProvider provider;

    public UserInfoPanel(BaseActivity context, UserInfoProvider provider) {
        super(context);
        this.provider = provider;
    }

    @Override
    public void refresh() {

    }

    protected SUser getUser() {
        return provider.getShownUser();
    }

}
