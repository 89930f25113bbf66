package com.obtevex.module.branch;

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
import com.obtevex.common.util.DimensionUtils;
import com.obtevex.common.widget.RefreshRecyclerView;
import com.obtevex.data.AppConfig;
import com.obtevex.module.branch.adapter.BranchBooksAdapter;

/**
 * Shows a library's books with pull to refresh and paging, and links to its members screen.
 */
public class BranchDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the library used as parameter in the request.
     */
    int libId;

    /**
     * Name of the library.
     */
    private String libName = "";

    /**
     * Button to return to previous screen.
     */
    private Button backButton;
    /**
     * Button to show members of the library.
     */
    private Button membersButton;
    /**
     * The list of books in the library.
     */
    RefreshRecyclerView bookList;

    /**
     * TextView showing the name of the library.
     */
    private TextView libNameView;

    /**
     * The adapter for book list.
     */
    BranchBooksAdapter booksAdapter;

    /**
     * Starts current activity with needed parameters.
     */
    public static void start(Activity activity, int libId, String libName) {
        Intent intent = new Intent(activity, BranchDetailsActivity.class);
        // These keys must match the ones read in initData here and in BranchMembersActivity.
        intent.putExtra("KEY_LIBID", libId);
        intent.putExtra("KEY_LIB_NAME", libName);
        activity.startActivity(intent);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_branch_details);
        bookList = (RefreshRecyclerView) findViewById(R.id.rv_list);
        bookList.setSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.srl_main));
        bookList.setRefreshOffset(0, DimensionUtils.scaleHeight(100));
        backButton = (Button) findViewById(R.id.btn_back);
        membersButton = (Button) findViewById(R.id.btn_branch_details_members);
        libNameView = (TextView) findViewById(R.id.txv_branch_details_title);

        // Attaches listeners.
        TouchFeedbackListener.attach(backButton, membersButton);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Retrieves library's id and name.
        libId = getIntent().getIntExtra("KEY_LIBID", 0);
        // The id above falls back to 0 when its extra is missing. getStringExtra returns null for
        // a missing name.
        libName = getIntent().getStringExtra("KEY_LIB_NAME");
        libNameView.setText(libName);
    }

    @Override
    protected final void initEvents() {
        backButton.setOnClickListener(this);
        membersButton.setOnClickListener(this);
        bookList.setOnRefreshLoadMoreListener(new BranchDetailsRefreshListener(this));
    }

    /**
     * Loads library's information from server.
     */
    final void loadLibInfo() {
        // The spinner is turned on before the request, and every callback path turns it off.
        bookList.setRefreshing(true);
        // Sends request for library information and registers corresponding callback.
        LibraryInfoApi.getInstance().loadInfo(
                libId,
                new BranchDetailsLoadCallback(this)
        );
    }

    @Override
    protected final void loadData() {
    }

    @Override
    protected final void updateViews() {
        // Each updateViews call reloads the first page from scratch.
        loadLibInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(membersButton)) {
            // This screen is started for result with request code 2, which onActivityResult below
            // checks.
            BranchMembersActivity.start(this, libId, libName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with result code 1 marks BranchFragment enabled and closes this
        // screen too. The superclass is called in every case.
        if (requestCode == 2 && resultCode == 1) {
            AppConfig.getInstance().setFragmentEnabled(BranchFragment.TAG, true);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
