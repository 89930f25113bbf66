/*
 * Account and settings tab that shows either a logged-in profile (avatar, nickname, book, friend
 * and fan counts) or a logged-out prompt, plus rows for about, feedback, blacklist, update check
 * and thanks. Views are looked up in initViews and click listeners are attached in initData.
 * updateUi reads AppConfig's login state to swap the two profile areas and the login and logout
 * buttons. onClick dispatches every tap, and both login and logout end by calling
 * startBackgroundLoad, so the fragment reloads under the new session state.
 */
package com.obtevex.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.activity.AboutActivity;
import com.obtevex.activity.FeedbackActivity;
import com.obtevex.activity.ThankActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.SharedPrefs;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.common.widget.MultTextView;
import com.obtevex.data.AppConfig;
import com.obtevex.data.UserSession;
import com.obtevex.module.bookfriend.BlackListActivity;
import com.obtevex.module.login.LoginManager;
import com.obtevex.network.api.RequestQueueHolder;
import com.obtevex.request.ApkUpdateRequest;

public class ManageFragment extends LazyFragment {
    public static final String TAG = ManageFragment.class.getSimpleName();
    
    private Button loginButton;
    /**
     * Public, unlike the other views, so it is reachable from outside the fragment.
     */
    public ImageView unreadBadge;
    private NetworkImageView avatar;
    private TextView nicknameText;
    private MultTextView statsText;
    private Button logoutButton;
    private ViewGroup loggedOutView;
    private ViewGroup loggedInView;
    private ViewGroup aboutItem;
    private ViewGroup feedbackItem;
    private ViewGroup blacklistItem;
    private ViewGroup updateItem;
    private ViewGroup thanksItem;
    
    @Override
    public final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentLayout(R.layout.manage_fragment);
    }
    
    @Override
    protected final void initViews() {
        loginButton = findViewById(R.id.manageBtnLogin);
        unreadBadge = findViewById(R.id.manageMsgUnread);
        avatar = findViewById(R.id.manageProfileAvatar);
        nicknameText = findViewById(R.id.manageProfileNickname);
        statsText = findViewById(R.id.manageProfileStats);
        logoutButton = findViewById(R.id.manageBtnLogout);
        loggedOutView = findViewById(R.id.manageProfileLoggedOut);
        loggedInView = findViewById(R.id.manageProfileLoggedIn);
        aboutItem = findViewById(R.id.manageAbout);
        feedbackItem = findViewById(R.id.manageFeedback);
        blacklistItem = findViewById(R.id.manageBlacklist);
        updateItem = findViewById(R.id.manageUpdate);
        thanksItem = findViewById(R.id.manageThanks);
        
        TouchFeedbackListener.attach(loginButton, logoutButton, loggedOutView,
                aboutItem, feedbackItem, blacklistItem, updateItem, thanksItem);
    }
    
    @Override
    protected final void initListeners() {
        // The badge is only ever made visible here; an update type of 0 or below leaves it as the
        // layout defines it.
        if (UserSession.getInstance().getUpdateType() > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected final void initData() {
    	loginButton.setOnClickListener(this);
    	logoutButton.setOnClickListener(this);
    	loggedOutView.setOnClickListener(this);
    	feedbackItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        blacklistItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        thanksItem.setOnClickListener(this);
    }
    
    @Override
    protected final void loadDataInBackground() {
    }
    
    @Override
    protected final void updateUi() {
        AppConfig.getInstance();
        // The two branches mirror each other and each sets all four views, so the screen is
        // correct after either a login or a logout without a rebuild.
        if (AppConfig.isLoggedIn()) {
            loggedOutView.setVisibility(View.GONE);
            loggedInView.setVisibility(View.VISIBLE);
            
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            
            // NetworkImageView loads the avatar URL through the shared Volley image loader.
            avatar.setImageUrl(AppConfig.getInstance().getAvatar(), RequestQueueHolder.getImageLoader());
            nicknameText.setText(AppConfig.getInstance().getNickname());
            // Arguments go in as book, friend and fan counts, in that order, and must match the
            // placeholder order in manage_profile_stats; e.g. 12, 5 and 30 fill its first, second
            // and third slots.
            statsText.setText(String.format(getBaseActivity().getString(R.string.manage_profile_stats), AppConfig.getInstance().getBookNum(),AppConfig.getInstance().getFriendsNum(),AppConfig.getInstance().getFansNum()));
        } else {
            loggedOutView.setVisibility(View.VISIBLE);
            loggedInView.setVisibility(View.GONE);
            
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The login button and the whole logged-out area behave the same, and the screen reloads
        // only when requireLogin returns true.
        if (v.equals(loginButton) || v.equals(loggedOutView)) {
            if (LoginManager.requireLogin(getBaseActivity())) {
               startBackgroundLoad();
            }
        } else if (v.equals(logoutButton)) {
            
            // Logout order: log out through LoginManager, stop chat, reset AppConfig, overwrite
            // the stored platform name, and only then reload, so the reload already sees the
            // logged-out state.
            LoginManager.getInstance();
            LoginManager.logout();
			ObteVexApp.getInstance().stopChat();
            AppConfig.getInstance();
            AppConfig.resetInstance();
            SharedPrefs.put("LOGIN_PLATFORM_NAME", "");
            
            startBackgroundLoad();
            
        } else if (v == aboutItem) {
            AboutActivity.start(getActivity());
        } else if (v == feedbackItem) {
        	FeedbackActivity.start(getActivity());
        } else if (v == updateItem) {
            // forceUpdate and the listener are both set before send, so no result can arrive
            // before UpdateCallback is attached; the callback keeps this request so it can read
            // its type.
            ApkUpdateRequest updater = new ApkUpdateRequest();
            updater.forceUpdate();
            updater.setListener(new UpdateCallback(this,updater));
            updater.send(this);
         
         } else if (v == blacklistItem) {
             // As with the login button, the blacklist opens only when requireLogin returns true.
             if (LoginManager.requireLogin(getBaseActivity())) {
                 BlackListActivity.start(getActivity());
             }
         } else if (v == thanksItem) {
             ThankActivity.start(getActivity());
         }  
    }
}
