/*
 * Popup that offers follow and blacklist actions for one user. Each click sends a request through
 * the app's chat session, along with a handler that holds this popup, and then the popup dismisses
 * at once. The reply arrives later, and the handler uses the popup's activity field to post its
 * toast.
 */
package com.obtevex.dialog;

import android.view.View;
import android.widget.Button;

import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.DensityUtils;
import com.obtevex.popup.BasePopup;

public final class MessageMenuPopup extends BasePopup<BaseActivity> {

    private Button followButton;
    private Button blacklistButton;

    private int userId;

    public MessageMenuPopup(BaseActivity activity, int userId) {
        super(activity, R.layout.dialog_message_menu,
            DensityUtils.dp2px(activity, 190.0F), DensityUtils.dp2px(activity, 100.0F));

        // This is set after the super call, so only onClick reads it, never initView or initData.
        this.userId = userId;
    }

    @Override
    protected void initView() {
        followButton = (Button) findView(R.id.id_follow_button);
        blacklistButton = (Button) findView(R.id.id_blacklist_button);

        TouchFeedbackListener.attach(followButton, blacklistButton);
    }

    @Override
    protected void initData() {
        followButton.setOnClickListener(this);
        blacklistButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(followButton)) {
            // The request key is the user id followed by "#1", so user 42 gives "42#1". The
            // blacklist request builds its key the same way.
            ObteVexApp.getInstance().getChatSession().requestFollow(userId,
                new FollowHandler(this, String.valueOf(userId) + "#1"));
        } else if (v.equals(blacklistButton)) {
            ObteVexApp.getInstance().getChatSession().requestBlacklist(userId, 1,
                new BlacklistHandler(this, String.valueOf(userId) + "#1"));
        }

        // The popup is dismissed before any reply can arrive. The handlers still reach the
        // activity through the popup reference they keep.
        dismiss();
    }

}
