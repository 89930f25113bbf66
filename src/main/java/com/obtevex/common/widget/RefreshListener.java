/*
 * Forwards a SwipeRefreshLayout pull to the RefreshRecyclerView's LoadMoreListener.onRefresh, and
 * does nothing while no listener is set.
 */
package com.obtevex.common.widget;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RefreshRecyclerView recyclerView;

    RefreshListener(RefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onRefresh() {
        if (recyclerView.loadMoreListener != null) {
            recyclerView.loadMoreListener.onRefresh();
        }
    }
}
