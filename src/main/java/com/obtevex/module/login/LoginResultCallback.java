/*
 * Ends the login screen once the server login resolves: onStart, which UsersLoginCallback calls on
 * success, shows a toast, rebuilds the fragments and finishes with result 1, while onStop, called
 * on a network error, only shows a failure toast.
 */
package com.obtevex.module.login;

import com.obtevex.R;
import com.obtevex.common.callback.Callback;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.AppConfig;

final class LoginResultCallback implements Callback {

    final LoginActivity activity;

    LoginResultCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onStart() {
        ToastUtils.showLong(R.string.login_success);
        AppConfig.getInstance().initFragments();
        // 结果码1告知等待登录的页面（SelfBookcaseFragment 10、BookFriendFragment 20）
        activity.setResult(1);
        activity.finish();
    }

    @Override
    public void onStop() {
        ToastUtils.showLong(R.string.login_failure);
    }
}
