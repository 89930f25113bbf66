/*
 * The scroll listener that RefreshRecyclerView installs on itself; it reads and writes that view's
 * package-private fields.
 */
package com.obtevex.common.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Internal listener. It triggers load-more, calls imageLoader by scroll state, toggles
 * pull-to-refresh, then forwards to the external listener.
 */
final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final RefreshRecyclerView recyclerView;

    LoadMoreScrollListener(RefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView,
            int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (this.recyclerView.getAdapter() != null) {
                // An empty list reads as top 0, which fails the childTop < 0 test below.
                int childTop = this.recyclerView.getChildCount() == 0 ? 0
                        : this.recyclerView.getChildAt(0).getTop();
                // Fires only when the first visible child is scrolled above the top edge and the
                // last visible position equals itemCount minus loadMoreOffset. For example, with
                // 20 items and an offset of 3 the target is 17, so a stop with position 19 as the
                // last visible item does not fire.
                if (childTop < 0
                        && this.recyclerView.layoutManager
                                .findLastVisibleItemPosition() == this.recyclerView
                                .getAdapter().getItemCount()
                                - this.recyclerView.loadMoreOffset
                        && this.recyclerView.loadMoreListener != null) {
                    // loadingMore stays true until the caller resets it with
                    // setLoadingMore(false), so repeated idle states don't call onLoadMore again.
                    if (!this.recyclerView.loadingMore) {
                        this.recyclerView.loadingMore = true;
                        this.recyclerView.loadMoreListener.onLoadMore();
                    }
                }
            }
        }
        if (this.recyclerView.imageLoader != null) {
            // pause() while dragging or settling if the matching flag is set, resume() otherwise
            // and on idle. With the defaults, settling calls pause() and dragging calls resume().
            switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                this.recyclerView.imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (this.recyclerView.pauseOnDrag) {
                    this.recyclerView.imageLoader.pause();
                } else {
                    this.recyclerView.imageLoader.resume();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (this.recyclerView.pauseOnSettle) {
                    this.recyclerView.imageLoader.pause();
                } else {
                    this.recyclerView.imageLoader.resume();
                }
                break;
            }
        }
        if (this.recyclerView.scrollListener != null) {
            this.recyclerView.scrollListener.onScrollStateChanged(recyclerView,
                    newState);
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.recyclerView.swipeRefreshLayout != null) {
            int childTop = this.recyclerView.getChildCount() == 0 ? 0
                    : this.recyclerView.getChildAt(0).getTop();
            // Pull-to-refresh is enabled only while the top child isn't scrolled above the list's
            // top edge; only the first attached child is checked, not its adapter position.
            this.recyclerView.swipeRefreshLayout.setEnabled(childTop >= 0);
        }
        if (this.recyclerView.scrollListener != null) {
            this.recyclerView.scrollListener.onScrolled(recyclerView, dx, dy);
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
