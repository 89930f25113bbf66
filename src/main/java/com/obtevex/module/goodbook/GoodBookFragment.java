/*
 * Shows the book feed in a pull-to-refresh list. The first page loads when the lazy views are set
 * up, and more pages load as the user scrolls. initLazyViews sends the first-page request, and
 * GoodBookRefreshListener repeats it on a pull or asks for the next page. The two callbacks then
 * use the fragment's recyclerView and adapter fields to stop the indicators and fill the list.
 */
package com.obtevex.module.goodbook;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.obtevex.R;
import com.obtevex.common.util.DimensionUtils;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.common.widget.RefreshRecyclerView;
import com.obtevex.request.BookFeedsRequest;

public class GoodBookFragment extends LazyFragment {
    public static final String TAG = GoodBookFragment.class.getSimpleName();
    /**
     * Static, so it is computed once when the class is first loaded.
     */
    private static final int REFRESH_OFFSET = DimensionUtils.scaleHeight(100);

    RefreshRecyclerView recyclerView;

    GoodBookAdapter adapter;

    @Override
    public final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentLayout(R.layout.activity_third);
    }

    @Override
    protected final void initViews() {
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout));
        recyclerView.setRefreshOffset(0, REFRESH_OFFSET);
    }

    @Override
    protected final void initListeners() {
        initLazyViews();
    }

    @Override
    protected final void loadDataInBackground() {
    }

    @Override
    protected final void initData() {
        recyclerView.setOnRefreshLoadMoreListener(new GoodBookRefreshListener(this));
    }

    @Override
    protected final void updateUi() {
    }

    // Reloads the first page of books
    final void initLazyViews() {
        // Uses recyclerView, so initViews must have run before this.
        recyclerView.setRefreshing(true);
        // The first-page request passes 1 with zero cursors; load more passes 0 with the last
        // book's id and time instead.
        BookFeedsRequest request = new BookFeedsRequest(1, 0L, 0L);
        request.setListener(new GoodBookFirstLoadCallback(this, request));
        request.send(this);
    }

    @Override
    public void onClick(View view) {
    }
}
