/*
 * Listener for the profile request that ChatActivity.initData sends for the peer. On success it
 * reads the first returned field's unick and posts SetTitleTask to show it. On error the title
 * stays empty, as initData set it.
 */
package com.obtevex.module.chat;

import com.obtevex.request.ResultListener;
import com.obtevex.request.UserFieldsRequest;

final class UserInfoCallback implements ResultListener {

    final ChatActivity activity;
    private final UserFieldsRequest request;

    UserInfoCallback(ChatActivity activity, UserFieldsRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onSuccess() {
        String nickname = request.getFirstUserField().getUnick();
        activity.runOnUiThread(new SetTitleTask(this, nickname));
    }

    @Override
    public final void onError() {
    }
}
