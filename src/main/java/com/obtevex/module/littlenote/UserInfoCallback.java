/*
 * Receives the user fields that LittleNoteAdapter.loadUserInfo requested for a contact. It stores
 * them in the adapter's userCache for the redraw it posts, and in MessageStore so later lookups
 * find them locally.
 */
package com.obtevex.module.littlenote;

import com.obtevex.cache.MessageStore;
import com.obtevex.data.TokenInfo;
import com.obtevex.data.result.info.UserFieldInfo;
import com.obtevex.request.ResultListener;
import com.obtevex.request.UserFieldsRequest;

final class UserInfoCallback implements ResultListener {
    private final String contactId;
    private final UserFieldsRequest request;
    final LittleNoteAdapter adapter;

    UserInfoCallback(LittleNoteAdapter adapter, UserFieldsRequest request, String contactId) {
        this.adapter = adapter;
        this.request = request;
        this.contactId = contactId;
    }

    @Override
    public void onSuccess() {
        UserFieldInfo fieldInfo = request.getFirstUserField();
        TokenInfo userInfo = new TokenInfo();
        // key holds the getUnick value shown as the row's name, and value holds the getUicon value
        // passed to ImageLoader as the avatar.
        userInfo.setKey(fieldInfo.getUnick());
        userInfo.setValue(fieldInfo.getUicon());
        adapter.userCache.put(contactId, userInfo);
        adapter.activity.runOnUiThread(new AdapterRefreshRunnable(this));
        MessageStore.getInstance().saveContact(contactId, fieldInfo.getUnick(), fieldInfo.getUicon());
    }

    /**
     * On failure nothing is cached, so the next bind of that row sends the request again.
     */
    @Override
    public void onError() {
    }
}
