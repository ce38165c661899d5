/*
 * Builds the works tab from its layout, then asks the social service for the user's shares. When
 * ResponseChecker accepts the response, the list is filled with one UserShareCell per work. On
 * failure the list stays empty.
 */
package com.quanevan.tyty.inst.ui.user;

import android.widget.LinearLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.cell.UserShareCell;
import com.quanevan.tyty.inst.ui.user.cell.UserShareObj;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A user's works tab: lists the works the user has shared.
 */
public class UserWorksSubview extends BaseSubview {

    public UserWorksSubview(BaseActivity activity, SUser user) {
        super(activity, R.layout.view_user_works);
        // The request runs once, in the constructor. user must be non-null, since its userId is
        // read immediately.
        ServiceManager.socialService.getUserShares(user.userId, new ResponseCallback<List<UserShareObj>>() {
            @Override
            public void onFinish(List<UserShareObj> response, Exception e) {
                // The message resource passes through g.c before ResponseChecker gets it for the
                // failure case.
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_user_works))) {
                    ViewUtils.showCells((LinearLayout) findViewById(R.id.user_works_list), new UserShareCell(), response);
                }
            }
        });
    }
}
