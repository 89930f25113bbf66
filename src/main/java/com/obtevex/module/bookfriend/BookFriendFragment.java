/*
 * Shows the followed-users list in a lazily created fragment, depending on login state. updateUi
 * calls initLazyViews, which either shows the list and loads page 1 or shows the login prompt. The
 * login button opens LoginActivity with request code 20, and a result of 1 for that code runs
 * initLazyViews again. Pages are requested with list kind 1 and flow through FollowUsersCallback,
 * FollowBatchCallback and FollowUpdateTask, which build the adapter when the first data arrives.
 */
package com.obtevex.module.bookfriend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.common.widget.RefreshRecyclerView;
import com.obtevex.data.AppConfig;
import com.obtevex.module.login.LoginActivity;

/**
 * 书友列表
 */
public class BookFriendFragment extends LazyFragment {
    public static final String TAG = BookFriendFragment.class.getSimpleName();
    /**
     * Null until FollowUpdateTask receives the first page of details. It is package-private so the
     * callback classes can set and read it.
     */
    UserAdapter adapter;
    RefreshRecyclerView recyclerView;
    TextView emptyView;
    private ViewGroup loginPrompt;
    private Button loginButton;

    @Override
    public final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_book_friend);
    }

    @Override
    protected final void initViews() {
        loginPrompt = (ViewGroup)findViewById(R.id.login_layout);
        loginButton = (Button)findViewById(R.id.login_btn);
        emptyView = (TextView) findViewById(R.id.empty_view);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.swipe_refresh));
        TouchFeedbackListener.attach(loginButton);
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    protected final void initData() {
        // The fragment itself handles the login button's clicks in onClick.
        loginButton.setOnClickListener(this);
        recyclerView.setOnRefreshLoadMoreListener(new BookFriendRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        // When the user is already logged in, a click re-checks login and reloads page 1 instead
        // of opening the login screen.
        if (v.equals(loginButton)) {
            if (!AppConfig.getInstance().isLoggedIn()) {
                startActivityForResult(new Intent(getBaseActivity(), LoginActivity.class), 20);
            } else {
                initLazyViews();
            }
        }
    }

    private void initLazyViews() {
        if (AppConfig.getInstance().isLoggedIn()) {
            recyclerView.setVisibility(View.VISIBLE);
            loginPrompt.setVisibility(View.GONE);
            loadPage(1);
        } else {
            recyclerView.setVisibility(View.GONE);
            loginPrompt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void loadDataInBackground() {

    }

    @Override
    protected final void updateUi() {
        initLazyViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 20 re-checks login, and any other result leaves the views
        // unchanged.
        if (requestCode == 20 && resultCode == 1) {
            initLazyViews();
        }
    }

    /**
     * Page 1 shows the spinner and replaces the list, while other values append. The request
     * covers offset to offset + 20, and page 1 covers 0 to 20.
     */
    final void loadPage(int offset) {
        if (offset == 1) {
            recyclerView.setRefreshing(true);
        }
        // 第 1 页从第 0 个开始，之后从已加载的个数开始
        int start = offset == 1 ? 0 : offset;
        // List kind 1 selects the followed-users list. The callback keeps offset so page 1 can be
        // told apart.
        ObteVexApp.getInstance().getChatSession().requestUsersList(1, start, start + 20, new FollowUsersCallback(this, offset));
    }
}
