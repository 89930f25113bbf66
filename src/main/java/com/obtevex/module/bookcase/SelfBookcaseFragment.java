/*
 * Shows the signed-in user's own bookcase inside a lazily created fragment, or a login prompt when
 * nobody is signed in. dispatchStartLazy picks between the two from AppConfig's login state and,
 * when signed in, calls initLazyViews, which starts the first-page request; its
 * SelfBookcaseInitCallback fills the adapter field. SelfBookcaseRefreshListener reuses
 * initLazyViews for pull-to-refresh. initViews must run before dispatchStartLazy, since it finds
 * the views that method toggles.
 */
package com.obtevex.module.bookcase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.DimensionUtils;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.common.widget.RefreshRecyclerView;
import com.obtevex.data.AppConfig;
import com.obtevex.module.login.LoginActivity;

public class SelfBookcaseFragment extends LazyFragment {
    public static final String TAG = SelfBookcaseFragment.class.getSimpleName();
    /**
     * Computed once at class initialisation, not once per fragment.
     */
    private static final int REFRESH_OFFSET = DimensionUtils.scaleHeight(100);
    SwipeRefreshLayout refreshLayout;
    RefreshRecyclerView recyclerView;
    BookCaseAdapter adapter;
    private ViewGroup loginContainer;
    private Button loginButton;
    TextView emptyView;

    @Override
    public final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_bookcase);
    }

    @Override
    protected final void initViews() {
        loginContainer = (ViewGroup) findViewById(R.id.ll_login_container);
        loginButton = (Button) findViewById(R.id.btn_login);
        emptyView = (TextView) findViewById(R.id.tv_bookcase_empty_toast);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_fragbookcase);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.rrv_fragbookcase);
        recyclerView.setSwipeRefreshLayout(refreshLayout);
        recyclerView.setRefreshOffset(0, REFRESH_OFFSET);
        TouchFeedbackListener.attach(loginButton);
    }

    @Override
    protected final void initListeners() {
    }

    @Override
    protected final void initData() {
        // The fragment itself is the click listener; onClick acts only on the login button.
        loginButton.setOnClickListener(this);
        recyclerView.setOnRefreshLoadMoreListener(new SelfBookcaseRefreshListener(this));
    }

    // login click callback
    @Override
    public void onClick(View v) {
        if (v.equals(loginButton)) {
            // Signed out, the login screen opens and onActivityResult takes over; already signed
            // in, the view simply switches to the bookcase.
            if (!AppConfig.getInstance().isLoggedIn()) {
                Intent intent = new Intent(this.getBaseActivity(), LoginActivity.class);
                // Request code 10 is matched again in onActivityResult.
                startActivityForResult(intent, 10);
            } else {
                dispatchStartLazy();
            }
        }
    }

    final void initLazyViews() {
        // The spinner stays on until SelfBookcaseInitCallback turns it off on success or error.
        refreshLayout.setRefreshing(true);
        // Each call asks for the first page again; if an adapter already exists, the callback
        // replaces its list.
        BookCaseApi.loadBookCase(AppConfig.getInstance().getUid(), new SelfBookcaseInitCallback(this));
    }

    private void dispatchStartLazy() {
        if (AppConfig.getInstance().isLoggedIn()) {
            refreshLayout.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
            initLazyViews();
        } else {
            refreshLayout.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 10 re-runs the check; any other outcome leaves the login
        // prompt in place.
        if (requestCode == 10 && resultCode == 1) {
            dispatchStartLazy();
        }
    }

    @Override
    protected final void loadDataInBackground() {
    }

    @Override
    protected final void updateUi() {
        // Picks the login prompt or the bookcase and, when signed in, starts loading.
        dispatchStartLazy();
    }
}
