/*
 * Result listener for the profile request that ChatAdapter.getView sends when a sender has no
 * cached avatar URL. On success it stores the first returned field's uicon under the user id and
 * posts AvatarNotifyTask to redraw on the UI thread. Errors are dropped, so the map stays empty
 * for that sender and later binds request again.
 */
package com.obtevex.module.chat;

import com.obtevex.data.result.info.UserFieldInfo;
import com.obtevex.request.ResultListener;
import com.obtevex.request.UserFieldsRequest;

final class AvatarInfoCallback implements ResultListener {

    final ChatAdapter adapter;
    private final UserFieldsRequest request;
    private final int userId;

    AvatarInfoCallback(ChatAdapter adapter, UserFieldsRequest request, int userId) {
        this.adapter = adapter;
        this.request = request;
        this.userId = userId;
    }

    @Override
    public final void onSuccess() {
        UserFieldInfo info = request.getFirstUserField();
        adapter.avatarUrls.put(userId, info.getUicon());
        adapter.activity.runOnUiThread(new AvatarNotifyTask(this));
    }

    @Override
    public final void onError() {
    }
}
