/*
 * Handles the reply that lists followed-user ids for one page. It either sends a details request
 * for them or, when the reply is empty, stops the spinner and handles the empty first page.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.data.result.socket.UsersListRet;
import com.obtevex.request.UserFieldsRequest;
import com.obtevex.socket.protocol.ResponseHandler;

import java.util.List;

final class FollowUsersCallback extends ResponseHandler<UsersListRet> {
final BookFriendFragment fragment;
private final int offset;

FollowUsersCallback(BookFriendFragment fragment, int offset) {
        super(772, null);
        this.fragment = fragment;
        this.offset = offset;
        }

@Override
    public final void onResult(UsersListRet ret) {
        List<Integer> users = ret.getUserList();
        if (users != null && users.size() > 0) {
        Integer[] temp = new Integer[users.size()];
        temp = users.toArray(temp);
        UserFieldsRequest request = new UserFieldsRequest(temp);
            request.setListener(new FollowBatchCallback(this, offset, request));
            // This request is sent with the fragment's activity, whereas the blacklist callback
            // passes itself.
            request.send(fragment.getBaseActivity());
        } else {
            // An empty reply stops the spinner for every offset, and only page 1 also clears the
            // list and shows the empty view.
            fragment.getBaseActivity().runOnUiThread(new StopFollowRefreshTask(fragment));
            if (offset == 1) {
                fragment.getBaseActivity().runOnUiThread(new ShowFollowEmptyTask(this));
            }
        }
        }
}
