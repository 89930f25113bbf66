package com.obtevex.module.branch.adapter;

import com.obtevex.data.result.LibraryQuitResult;
import com.obtevex.data.result.info.MemberInfo;
import com.obtevex.network.api.ApiCallback;

/**
 * Keeps the exact MemberInfo so its current index can be found when the reply arrives.
 */
final class RemoveMemberCallback extends ApiCallback<LibraryQuitResult> {
    final RemoveMemberListener listener;
    private final MemberInfo member;

    RemoveMemberCallback(RemoveMemberListener listener, MemberInfo member) {
        this.listener = listener;
        this.member = member;
    }

    @Override
    public final void onSuccess(LibraryQuitResult result) {
        if (result.getResult() == 1) {
            // The index is looked up at reply time, because earlier removals may have shifted
            // positions; a member already removed by an earlier reply is not found. Other results
            // and errors change nothing.
            int i = listener.adapter.members.indexOf(member);
            if (i >= 0) {
                listener.adapter.members.remove(i);
                listener.adapter.notifyItemRemoved(i);
            }
            return;
        } else {
            return;
        }
    }

    @Override
    public final void onError() {

    }
}
