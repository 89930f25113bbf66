/*
 * Handles the Users.Login reply for one platform login. On a result of 1 it saves the platform
 * name, records the sign-in with analytics, copies the profile fields and platform code into
 * AppConfig, notifies the caller and starts chat. Any other result shows a toast built from the
 * uid and the reply's description, and a network error only reaches the caller's onStop.
 */
package com.obtevex.module.login;

import com.obtevex.ObteVexApp;
import com.obtevex.common.callback.Callback;
import com.obtevex.common.util.SharedPrefs;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.AppConfig;
import com.obtevex.data.result.UsersLoginResult;
import com.obtevex.network.api.ApiCallback;
import com.umeng.analytics.MobclickAgent;

final class UsersLoginCallback extends ApiCallback<UsersLoginResult> {

    final LoginManager manager;
    private final int platformId;
    private final String platformName;
    private final Callback callback;

    UsersLoginCallback(LoginManager loginManager, int platformId, String platformName,
            Callback callback) {
        this.manager = loginManager;
        this.platformId = platformId;
        this.platformName = platformName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UsersLoginResult result) {
        if (result.getResult() == 1) {
            // This is the key restoreSession reads on a later launch.
            SharedPrefs.put("LOGIN_PLATFORM_NAME", this.platformName);
            MobclickAgent.onProfileSignIn(this.platformName,
                    String.valueOf(result.getUid()));
            AppConfig.getInstance().setUid(result.getUid());
            AppConfig.getInstance().setNickname(result.getUnick());
            AppConfig.getInstance().setAvatar(result.getUicon());
            AppConfig.getInstance().setBookNum(result.getBooknum());
            AppConfig.getInstance().setFansNum(result.getFansNum());
            AppConfig.getInstance().setFriendsNum(result.getFriendsNum());
            AppConfig.getInstance().setPlatform(this.platformId);
            // The callback is null for a silent restore, so only interactive logins close the
            // login screen.
            if (this.callback != null) {
                this.callback.onStart();
            }
            ObteVexApp.getInstance().startChat();
        }
        else {
            ToastUtils.showLong(String.valueOf(result.getUid()) + result.getDec());
        }
    }

    @Override
    public void onError() {
        if (this.callback != null) {
            this.callback.onStop();
        }
    }
}
