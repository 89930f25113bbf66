/*
 * Handles the server reply that lists user ids for one blacklist page. It either starts a details
 * request for those ids or, when there are none, ends the page-1 refresh and shows the empty view.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.data.result.socket.UsersListRet;
import com.obtevex.request.UserFieldsRequest;
import com.obtevex.socket.protocol.ResponseHandler;

import java.util.List;

final class BlackListUsersCallback extends ResponseHandler<UsersListRet> {
final BlackListActivity activity;
private final int offset;

BlackListUsersCallback(BlackListActivity activity, int offset) {
        // The same 772 and null key are passed by FollowUsersCallback.
        super(772, null);
        this.activity = activity;
        this.offset = offset;
        }

@Override
    public final void onResult(UsersListRet ret) {
        List<Integer> users = ret.getUserList();
        if (users != null && users.size() > 0) {
        Integer[] temp = new Integer[users.size()];
        temp = users.toArray(temp);
        UserFieldsRequest request = new UserFieldsRequest(temp);
            // The listener gets the request itself so it can read the fetched fields once it
            // succeeds.
            request.setListener(new BlackListBatchCallback(this, offset, request));
            request.send(this);
        } else {
                // An empty later page changes nothing on screen, and only page 1 stops the spinner
                // and shows the empty view.
                if (offset == 1) {
                activity.runOnUiThread(new StopRefreshTask(activity));
                activity.runOnUiThread(new ShowEmptyViewTask(this));
                    }
        }
        }
}
