/*
 * Builds the member grid's adapter from the Library.getLibMember reply, passing the member list,
 * the library id and the library owner.
 */
package com.obtevex.module.branch;

import com.obtevex.data.result.LibraryGetLibMemberResult;
import com.obtevex.module.branch.adapter.BranchMembersAdapter;
import com.obtevex.network.api.ApiCallback;

final class BranchMembersCallback extends ApiCallback<LibraryGetLibMemberResult> {

    /**
     * Reference to the hosting activity.
     */
    private final BranchMembersActivity activity;

    BranchMembersCallback(BranchMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(LibraryGetLibMemberResult result) {

        // Only the first reply sets the adapter; once one exists, a later result is ignored.
        // MemberSpanSizeLookup reads this adapter to size footer positions.
        if (activity.membersAdapter == null) {
            activity.membersAdapter = new BranchMembersAdapter(
                    activity,
                    result.getaUser(),
                    activity.libId,
                    result.getLibOwner()
            );
            activity.memberList.setAdapter(activity.membersAdapter);
        }
    }

    @Override
    public final void onError() {

    }

}
