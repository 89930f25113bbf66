package com.obtevex.module.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.module.branch.adapter.BranchMembersAdapter;
import com.obtevex.module.branch.adapter.MemberItemDecoration;
import com.obtevex.network.api.ApiClient;

import java.util.HashMap;

/**
 * Screen to show members of a library.
 */
public class BranchMembersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the library used as parameter in the request.
     */
    long libId;

    /**
     * Name of the library.
     */
    private String libName = "";

    /**
     * Button to return to the previous screen.
     */
    private Button backButton;

    /**
     * TextView showing the library's name.
     */
    private TextView titleView;

    /**
     * RecyclerView for members.
     */
    RecyclerView memberList;

    /**
     * Adapter for member list.
     */
    BranchMembersAdapter membersAdapter;

    /**
     * Starts current activity with needed parameters.
     */
    public static void start(Activity activity, int libId, String libName) {
        Intent intent = new Intent(activity, BranchMembersActivity.class);
        intent.putExtra("KEY_LIBID", libId);
        intent.putExtra("KEY_LIB_NAME", libName);
        // Request code 2 is what BranchDetailsActivity.onActivityResult matches before closing
        // itself on result 1. Sign-in (LoginManager.requireLogin) uses 1 and also returns 1.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_branch_members);
        memberList = (RecyclerView) findViewById(R.id.lsv_branch_member_list);
        memberList.addItemDecoration(new MemberItemDecoration());
        memberList.setHasFixedSize(true);
        // The grid has four columns. MemberSpanSizeLookup lets some positions take the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        memberList.setLayoutManager(layoutManager);
        memberList.setItemAnimator(new DefaultItemAnimator());
        backButton = (Button) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.txv_branch_members_title);
        // The lookup reads membersAdapter, which stays null until the members request succeeds.
        // RecyclerView asks for span sizes only once an adapter is set.
        layoutManager.setSpanSizeLookup(new MemberSpanSizeLookup(this, layoutManager));

        // Attaches touch feedback listener.
        TouchFeedbackListener.attach(backButton);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Gets library's information from the intent that started this screen.
        libId = getIntent().getIntExtra("KEY_LIBID", 0);
        // The id is read as an int and widened into the long field, with a default of 0.
        libName = getIntent().getStringExtra("KEY_LIB_NAME");
        // The title is the library name followed by the fixed suffix string.
        titleView.setText(libName + getString(R.string.txv_branch_members_title));

        // Requests library members.
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent boxed as a Long because libId is a long here. LibraryInfoApi sends libid
        // as an Integer.
        params.put("libid", libId);
        // Members are requested once, on creation. This screen has no refresh.
        ApiClient.sendApi(
                "Library.getLibMember",
                params,
                new BranchMembersCallback(this)
        );
    }

    @Override
    protected final void initEvents() {
        backButton.setOnClickListener(this);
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
