package com.quanevan.tyty.inst.ui.user.info.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.Globals;
import com.quanevan.tyty.common.chat.Conversations;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.UserInfoPanel;
import com.quanevan.tyty.inst.ui.user.info.UserInfoProvider;

/**
 * The base-info tab: a title over the shown user's own info, and on request the signed-in
 * account's chat conversation with that user.
 */
public class UserBaseInfoSubview extends UserInfoPanel {

    private final SubviewContainer container;

    public UserBaseInfoSubview(BaseActivity activity, String title, UserInfoHost host,
                               UserInfoProvider provider, SubviewContainer container) {
        super(activity, provider);
        this.container = container;
        setView(R.layout.view_user_base_info);
        ((TextView) findViewById(R.id.user_base_info_title)).setText(title);
        ((TextView) findViewById(R.id.user_base_info_nickname)).setText(getUser().nickname);
        ((TextView) findViewById(R.id.user_base_info_username)).setText(getUser().username);
    }

    /**
     * Lists the messages of the conversation with the shown user below the info and shows this
     * tab in its container.
     */
    public void showMessageHistory() {
        LinearLayout messagesView = (LinearLayout) findViewById(R.id.user_base_info_messages);
        messagesView.removeAllViews();
        Conversations.Conversation conversation = Globals.managers.chat.conversations.find(getUser().hxUsername);
        if (conversation != null) {
            for (Conversations.Message message : conversation.messages) {
                TextView line = new TextView(getActivity());
                line.setText(message.from + ": " + message.text);
                messagesView.addView(line);
            }
        }
        messagesView.setVisibility(View.VISIBLE);
        container.showSubview(this);
    }
}
