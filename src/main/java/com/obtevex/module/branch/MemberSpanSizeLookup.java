/*
 * Sizes cells in the four-column member grid: a footer position spans the full span count, and any
 * other position takes one column.
 */
package com.obtevex.module.branch;

import android.support.v7.widget.GridLayoutManager;

final class MemberSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    /**
     * Reference to the hosting activity.
     */
    private final BranchMembersActivity activity;

    private final GridLayoutManager layoutManager;

    MemberSpanSizeLookup(BranchMembersActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        // Reads membersAdapter, which BranchMembersCallback assigns on the first reply.
        return activity.membersAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
    }

}
