/*
 * Callbacks that RefreshRecyclerView uses for pull-to-refresh and for reaching the end of the
 * list.
 */
package com.obtevex.common.widget;

public interface LoadMoreListener {
    void onRefresh();

    void onLoadMore();
}
