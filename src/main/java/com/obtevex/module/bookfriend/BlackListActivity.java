/*
 * Shows the blacklist as a paged, pull-to-refresh list. initViews binds the views and initEvents
 * attaches the refresh and load-more listener, then updateViews asks for the first page. Each page
 * request goes through the chat session with list kind 2. Its reply passes through
 * BlackListUsersCallback, BlackListBatchCallback and BlackListUpdateTask, which fill the list on
 * the UI thread.
 */
package com.obtevex.module.bookfriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.UiHelper;
import com.obtevex.common.widget.RefreshRecyclerView;

/**
 * 黑名单页面
 */
public class BlackListActivity extends BaseActivity {
    /**
     * Package-private, like adapter and emptyView, so the callback and task classes in this
     * package can update these views directly.
     */
    RefreshRecyclerView recyclerView;
    /**
     * Stays null until the first page of user details arrives and BlackListUpdateTask creates it,
     * and load-more is skipped while it is null.
     */
    UserAdapter adapter;
    TextView emptyView;
    private View backButton;

    public static void start(Activity activity) {
        Intent i = new Intent();
        i.setClass(activity, BlackListActivity.class);
        UiHelper.startActivityWithAnim(i, activity);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_blacklist);
        emptyView = (TextView) findViewById(R.id.empty_view);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new FinishClickListener(this));
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.swipe_refresh));
        TouchFeedbackListener.attach(backButton);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    @Override
    protected final void initEvents() {
        recyclerView.setOnRefreshLoadMoreListener(new BlackListRefreshListener(this));
    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void updateViews() {
        loadPage(1);
    }

    /**
     * Offset 1 is the first page: it shows the spinner and its result replaces the list, while
     * other offsets append. The request covers offset to offset + 20, so 20 gives 20 to 40,
     * and page 1 covers 0 to 20.
     */
    void loadPage(int offset) {
        if (offset == 1) {
            recyclerView.setRefreshing(true);
        }
        // 第 1 页从第 0 个开始，之后从已加载的个数开始
        int start = offset == 1 ? 0 : offset;
        // List kind 2 selects this screen's list, while BookFriendFragment uses kind 1 with the
        // same paging. The callback keeps offset rather than start so the reply can tell page 1
        // from later pages.
        ObteVexApp.getInstance().getChatSession().requestUsersList(2, start, start + 20, new BlackListUsersCallback(this, offset));
    }

}
