/*
 * Applies one fetched page of user details to the blacklist screen on the UI thread.
 */
package com.obtevex.module.bookfriend;

import android.view.View;

import com.obtevex.data.result.info.UserFieldInfo;
import com.obtevex.request.UserFieldsRequest;

import java.util.List;

final class BlackListUpdateTask implements Runnable {
final BlackListBatchCallback parent;
private final int offset;
private final UserFieldsRequest request;

BlackListUpdateTask(BlackListBatchCallback parent, int offset, UserFieldsRequest request) {
this.parent = parent;
        this.offset = offset;
        this.request = request;
}

@Override
    public final void run() {
        // 本页已到，可以再加载更多
parent.parent.activity.recyclerView.setLoadingMore(false);
        if (offset == 1) {
parent.parent.activity.runOnUiThread(new StopRefreshTask(parent.parent.activity));
        }
        // The adapter is created on the first successful page, so before that the recycler view
        // has no adapter at all.
        if (parent.parent.activity.adapter == null) {
parent.parent.activity.adapter = new UserAdapter(parent.parent.activity, UserListType.BLACKLIST);
parent.parent.activity.recyclerView.setAdapter(parent.parent.activity.adapter);
        }
        List<UserFieldInfo> users = request.getUserFields();
        // A page shorter than the 20 requested is taken as the end of the list, so 7 users hides
        // the footer for good.
        if (users.size() < 20) {
parent.parent.activity.adapter.disableLoadMore();
        }
// Page 1 replaces the whole list, and every other offset appends to it.
parent.parent.activity.adapter.setData(users, offset == 1);
        // The empty view is only toggled for page 1, and appended pages leave it as it is.
        if (offset == 1) {
        if (users.size() == 0) {
parent.parent.activity.emptyView.setVisibility(View.VISIBLE);
        } else {
parent.parent.activity.emptyView.setVisibility(View.GONE);
        }
        }
        }
}
