/*
 * Shows the user's libraries when logged in, or a login prompt otherwise. updateUi reads the login
 * state from AppConfig to choose which of the two layouts is visible. When logged in, it calls
 * initLazyViews to request the library list. BranchLibsCallback then fills libsAdapter and toggles
 * emptyView, reaching these package-private fields directly. BranchFragmentRefreshListener routes
 * pull-to-refresh back to initLazyViews.
 */
package com.obtevex.module.branch;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.common.util.DimensionUtils;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.common.widget.RefreshRecyclerView;
import com.obtevex.data.AppConfig;
import com.obtevex.module.branch.adapter.BranchLibsAdapter;
import com.obtevex.module.login.LoginManager;
import com.obtevex.network.api.ApiClient;

import java.util.HashMap;

/**
 * Fragment for branch screen.
 */
public class BranchFragment extends LazyFragment {

    /**
     * Tag of this fragment.
     */
    public static final String TAG = BranchFragment.class.getSimpleName();

    /**
     * Layout containing message when user is not logged in.
     */
    private ViewGroup loggedOutLayout;

    /**
     * Button for user to go to login screen.
     */
    private Button loginButton;

    /**
     * Container of all data views.
     */
    private SwipeRefreshLayout swipeRefresh;

    /**
     * List of libraries.
     */
    RefreshRecyclerView libList;

    /**
     * Adapter for library list.
     */
    BranchLibsAdapter libsAdapter;

    /**
     * Empty view to be shown when there is no data available.
     */
    TextView emptyView;

    /**
     * The content layout is set here because initViews looks up views that come from this layout.
     */
    @Override
    public final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_branch);
    }

    @Override
    protected final void initViews() {
        loggedOutLayout = (ViewGroup) findViewById(R.id.layout_logged_out);
        loginButton = (Button) findViewById(R.id.btn_login);
        emptyView = (TextView) findViewById(R.id.txv_branch_empty);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_main);
        libList = (RefreshRecyclerView) findViewById(R.id.rv_list);
        libList.setSwipeRefreshLayout(swipeRefresh);
        // The offsets are a scaled -100 and 0, whereas BranchDetailsActivity passes 0 and a scaled
        // 100.
        libList.setRefreshOffset(DimensionUtils.scaleHeight(-100), 0);
    }

    @Override
    protected final void initListeners() {
    }

    @Override
    protected final void initData() {
        // onClick below checks the clicked view's id, so this registration only acts for the login
        // button.
        loginButton.setOnClickListener(this);
        libList.setOnRefreshLoadMoreListener(new BranchFragmentRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        // Checks user's login status before acting.
        if (v.getId() == R.id.btn_login) {
            // updateUi runs only when requireLogin returns true; otherwise both layouts stay as
            // they are.
            if (LoginManager.requireLogin(getBaseActivity())) {
                updateUi();
            }
        }
    }

    @Override
    protected final void loadDataInBackground() {
    }

    @Override
    protected final void updateUi() {
        // Each call while logged in sends a fresh list request, since initLazyViews requests the
        // list every time.
        if (AppConfig.getInstance().isLoggedIn()) {
            loggedOutLayout.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
            // libList is assigned in initViews, so this check only skips the request if updateUi
            // runs before that.
            if (libList != null) {
                initLazyViews();
            }
        } else {
            loggedOutLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the list of libraries from the server.
     */
    final void initLazyViews() {
        // The spinner starts here and is stopped by BranchLibsCallback on success or on error. The
        // empty map means the request carries no parameters.
        libList.setRefreshing(true);
        ApiClient.sendApi(
                "Library.getLibs",
                new HashMap<String, Object>(),
                new BranchLibsCallback(this)
        );
    }

}
