/*
 * Receives the outcome of the user-details request for one page of followed users and posts the
 * follow-up work to the UI thread.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.request.ResultListener;
import com.obtevex.request.UserFieldsRequest;

final class FollowBatchCallback implements ResultListener {
final FollowUsersCallback parent;
private final int offset;
private final UserFieldsRequest request;

FollowBatchCallback(FollowUsersCallback parent, int offset, UserFieldsRequest request) {
this.parent = parent;
        this.offset = offset;
        this.request = request;
}

@Override
    public final void onSuccess() {
parent.fragment.getBaseActivity().runOnUiThread(new FollowUpdateTask(this, offset, request));
        }

@Override
    public final void onError() {
        // Only page 1 turned the spinner on, so only a page-1 failure needs to stop it.
        if (offset == 1) {
parent.fragment.getBaseActivity().runOnUiThread(new StopFollowRefreshTask(parent.fragment));
        }
        }
}
