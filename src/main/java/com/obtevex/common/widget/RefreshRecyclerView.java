/*
 * A vertical RecyclerView that adds pull-to-refresh through an external SwipeRefreshLayout, and
 * load-more when scrolling stops near the end. The constructor installs LoadMoreScrollListener,
 * which reads this view's package-private fields, and setSwipeRefreshLayout installs
 * RefreshListener; both report to the LoadMoreListener.
 */
package com.obtevex.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevex.common.theme.ThemeColors;

public class RefreshRecyclerView extends RecyclerView {
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Load-more fires when the last visible position equals itemCount minus this value, so 1 means
     * the last item.
     */
    int loadMoreOffset = 1;// 到达倒数第几个准备加载更多
    private Context context;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * LoadMoreScrollListener pauses and resumes this loader on scroll state changes; a null value
     * skips that.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    boolean pauseOnDrag = false;
    boolean pauseOnSettle = true;
    LoadMoreListener loadMoreListener;
    /**
     * Set by the scroll listener when load-more fires; the caller must clear it with
     * setLoadingMore(false) before the next load-more can fire.
     */
    boolean loadingMore = false;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        // Calls the base setter directly, because the override below only stores the listener for
        // forwarding.
        super.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener isn't attached to the view; LoadMoreScrollListener forwards each event to
        // it, so only one external listener is kept.
        this.scrollListener = listener;
    }

    public void setOnRefreshLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setColorSchemeColors(ThemeColors.themeColor);
            this.swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setLoadMoreRelativeLastPosition(int position) {
        this.loadMoreOffset = position;
    }

    public final void setRefreshOffset(int start, int end) {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setProgressViewOffset(false, start, end);
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

}
