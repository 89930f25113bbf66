/*
 * Receives the outcome of the user-details request for one blacklist page and posts the follow-up
 * work to the UI thread.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.request.ResultListener;
import com.obtevex.request.UserFieldsRequest;

final class BlackListBatchCallback implements ResultListener {
final BlackListUsersCallback parent;
private final int offset;
private final UserFieldsRequest request;

BlackListBatchCallback(BlackListUsersCallback parent, int offset, UserFieldsRequest request) {
this.parent = parent;
        this.offset = offset;
        this.request = request;
}

@Override
    public final void onSuccess() {
parent.activity.runOnUiThread(new BlackListUpdateTask(this, offset, request));
        }

@Override
    public final void onError() {
        // Only page 1 turned the spinner on in loadPage, so only a page-1 failure has to clear it.
        if (offset == 1) {
parent.activity.runOnUiThread(new StopRefreshTask(parent.activity));
        }
        }
}
