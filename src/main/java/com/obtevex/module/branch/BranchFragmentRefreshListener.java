/*
 * Connects the library list's gestures to BranchFragment: refresh reloads the whole list through
 * initLazyViews.
 */
package com.obtevex.module.branch;

import com.obtevex.common.crash.Logger;
import com.obtevex.common.widget.LoadMoreListener;

final class BranchFragmentRefreshListener implements LoadMoreListener {

    /**
     * Reference to the hosting fragment.
     */
    private final BranchFragment fragment;

    BranchFragmentRefreshListener(BranchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.initLazyViews();
    }

    @Override
    public final void onLoadMore() {
        // Load-more only logs. No request is sent and the list is left unchanged.
        Logger.log();
    }

}
