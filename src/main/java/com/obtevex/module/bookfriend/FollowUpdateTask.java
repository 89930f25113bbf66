/*
 * Applies one fetched page of followed-user details to BookFriendFragment on the UI thread.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.data.result.info.UserFieldInfo;
import com.obtevex.request.UserFieldsRequest;

import java.util.List;

final class FollowUpdateTask implements Runnable {
final FollowBatchCallback parent;
private final int offset;
private final UserFieldsRequest request;

FollowUpdateTask(FollowBatchCallback parent, int offset, UserFieldsRequest request) {
this.parent = parent;
        this.offset = offset;
        this.request = request;
}

@Override
    public final void run() {
        // 本页已到，可以再加载更多
parent.parent.fragment.recyclerView.setLoadingMore(false);
        if (offset == 1) {
parent.parent.fragment.getBaseActivity().runOnUiThread(new StopFollowRefreshTask(parent.parent.fragment));
        }
        // The adapter is built on the first successful page, using the fragment's activity as
        // context.
        if (parent.parent.fragment.adapter == null) {
parent.parent.fragment.adapter = new UserAdapter(parent.parent.fragment.getBaseActivity(), UserListType.FOLLOW);
parent.parent.fragment.recyclerView.setAdapter(parent.parent.fragment.adapter);
        }
        List<UserFieldInfo> users = request.getUserFields();
        // Fewer than the 20 requested marks the end of the list, so the footer is hidden from then
        // on.
        if (users.size() < 20) {
parent.parent.fragment.adapter.disableLoadMore();
        }
// Page 1 replaces the list, and later offsets append.
parent.parent.fragment.adapter.setData(users, offset == 1);
        // Only page 1 decides whether the empty view shows, and appended pages never touch it.
        if (offset == 1) {
        if (users.size() == 0) {
parent.parent.fragment.emptyView.setVisibility(android.view.View.VISIBLE);
        } else {
parent.parent.fragment.emptyView.setVisibility(android.view.View.GONE);
        }
        }
        }
}
