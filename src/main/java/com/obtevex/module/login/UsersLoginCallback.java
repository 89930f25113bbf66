package com.obtevex.module.login;

import com.obtevex.ObteVexApp;
import com.obtevex.common.callback.Callback;
import com.obtevex.common.util.SharedPrefs;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.AppConfig;
import com.obtevex.data.result.UsersLoginResult;
import com.obtevex.network.api.ApiCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles the Users.Login response. A result of 1 is success.
 */
final class UsersLoginCallback extends ApiCallback<UsersLoginResult> {

    final LoginManager manager;
    private final int platformId;
    private final String platformName;
    private final Callback callback;

    UsersLoginCallback(LoginManager loginManager, int id, String name,
            Callback cb) {
        this.manager = loginManager;
        this.platformId = id;
        this.platformName = name;
        this.callback = cb;
    }

    @Override
    public void onSuccess(UsersLoginResult result) {
        UsersLoginResult usersLogin = (UsersLoginResult) result;
        ObteVexApp.isDebugMode();
        if (usersLogin.getResult() == 1) {
            // Saved so restoreSession can log in again with the same platform.
            SharedPrefs.put("LOGIN_PLATFORM_NAME", this.platformName);
            MobclickAgent.onProfileSignIn(this.platformName,
                    String.valueOf(usersLogin.getUid()));
            AppConfig.getInstance().setLoginType(usersLogin.getUid());
            AppConfig.getInstance().setTag(usersLogin.getUnick());
            AppConfig.getInstance().setSource(usersLogin.getUicon());
            AppConfig.getInstance().setTimestamp(usersLogin.getBooknum());
            AppConfig.getInstance().setViewMode(usersLogin.getFansNum());
            AppConfig.getInstance().setScrollPos(usersLogin.getFriendsNum());
            // The stored platform type is what logout reads to decide which account to remove.
            AppConfig.getInstance().setSortOrder(this.platformId);
            if (this.callback != null) {
                // callback is null for sessions restored by restoreSession, so no UI is closed
                // then.
                this.callback.onStart();
            }
            ObteVexApp.getInstance().startChat();
        }
        else {
            // On a server-side failure the callback is not called, so the login screen stays open.
            ToastUtils.showLong(String.valueOf(usersLogin.getUid()) + usersLogin.getDec());
        }
    }

    @Override
    public void onError() {
        ObteVexApp.isDebugMode();
        if (this.callback != null) {
            // Request failure. Only a UI callback, when present, is told.
            this.callback.onStop();
        }
    }
}
