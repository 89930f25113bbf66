/*
 * Shows another user's bookcase; the user id arrives as the uid intent extra. initViews binds the
 * pull-to-refresh list, initData starts the first-page request, and initEvents attaches the back
 * button and a refresh and load-more listener. The callbacks read and write the package-private
 * fields directly to build or update the BookCaseHeaderAdapter. initViews must run before initData
 * and initEvents, which use the views it finds.
 */
package com.obtevex.module.bookcase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.crash.Logger;
import com.obtevex.common.util.DimensionUtils;
import com.obtevex.common.util.UiHelper;
import com.obtevex.common.widget.RefreshRecyclerView;

public class OtherBookCaseActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    RefreshRecyclerView recyclerView;
    TextView emptyView;
    TextView titleView;
    BookCaseHeaderAdapter adapter;

    int userId;

    /**
     * Static entry point; the id goes under the uid key that initData reads back.
     */
    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, OtherBookCaseActivity.class);
        intent.putExtra("uid", userId);
        UiHelper.startActivityWithAnim(intent, activity);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_otherbookcase);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.rrv_fragbookcase);
        recyclerView.setSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.srl_fragbookcase));
        recyclerView.setRefreshOffset(0, DimensionUtils.scaleHeight(100));
        backButton = (Button) findViewById(R.id.btn_other_back);
        titleView = (TextView) findViewById(R.id.tv_other_title);
        emptyView = (TextView) findViewById(R.id.tv_bookcase_empty_toast);
        TouchFeedbackListener.attach(backButton);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // A missing extra gives 0, which is still sent as the uid.
        this.userId = getIntent().getIntExtra("uid", 0);
        Logger.log();
        // The spinner stays on until OtherBookCaseInitCallback clears it on success or error.
        recyclerView.setRefreshing(true);
        BookCaseApi.loadBookCase(userId, new OtherBookCaseInitCallback(this));
    }

    @Override
    protected final void initEvents() {
        backButton.setOnClickListener(this);
        recyclerView.setOnRefreshLoadMoreListener(new OtherBookCaseRefreshListener(this));
    }

    @Override
    protected final void loadData() {
    }

    @Override
    protected final void updateViews() {
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        }
    }
}
