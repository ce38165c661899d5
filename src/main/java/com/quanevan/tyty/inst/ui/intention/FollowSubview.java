/*
 * Builds one tab of a user's follow screen, chosen by type. Type 1 fetches the user's intentions
 * from the social service and flattens their items into one list of rows; any other type shows a
 * static layout and makes no request.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.widget.LinearLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.cell.UserInfoItemCell;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A user's follow tabs. Type 1 (follow info) lists the items of the user's follow intentions;
 * type 2 (follow log) has no content in this app and shows the plain tab layout.
 */
public class FollowSubview extends BaseSubview {

    public FollowSubview(BaseActivity activity, int type, String userId, String username, String nickname, String followSource) {
        super(activity);
        // Every value other than 1, not just 2, stops here.
        if (type != 1) {
            setView(R.layout.view_plain_tab);
            return;
        }
        setView(R.layout.view_follow_info);
        ServiceManager.socialService.getIntentions(userId, new ResponseCallback<List<Intention>>() {
            @Override
            public void onFinish(List<Intention> response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_follow_info))) {
                    List<Intention.IntentionItem> items = new ArrayList<>();
                    // Items are concatenated in the order received; for example, intentions with 2
                    // and 3 items give 5 rows.
                    for (Intention intention : response) {
                        items.addAll(intention.items);
                    }
                    ViewUtils.showCells((LinearLayout) findViewById(R.id.follow_info_list), new UserInfoItemCell(), items);
                }
            }
        });
    }
}
