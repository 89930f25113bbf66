/*
 * Coordinates third-party sign-in and the server login that follows it. login starts a
 * PlatformLogin whose user-info result comes back through PlatformLoginCallback into
 * loginWithPlatform, which posts the platform's user id and token to the Users.Login API;
 * UsersLoginCallback then stores the session. restoreSession repeats that server login silently
 * from a saved platform name, logout removes the account of the platform recorded in AppConfig,
 * and requireLogin opens LoginActivity when nobody is logged in.
 */
package com.obtevex.module.login;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.callback.Callback;
import com.obtevex.common.util.SharedPrefs;
import com.obtevex.common.util.StringUtils;
import com.obtevex.data.AppConfig;
import com.obtevex.network.api.ApiClient;

import java.util.HashMap;

/**
 * 登录管理器
 */
public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 恢复以前的登录状态
     */
    public void restoreSession() {
        AppConfig.getInstance();
        // Runs only when AppConfig reports no login; the saved name is written by
        // UsersLoginCallback after a successful server login, and the null callback means no
        // screen is notified.
        if (!AppConfig.isLoggedIn()) {
            String lastLogin = SharedPrefs.get("LOGIN_PLATFORM_NAME", "");
            if (!StringUtils.isEmpty(lastLogin)) {
                Platform platform = ShareSDK.getPlatform(lastLogin);
                if (platform != null && platform.isValid()) {
                    loginWithPlatform(platform, null);
                }
            }
        }
    }

    public static void logout() {
        int lastPlatform = AppConfig.getInstance().getPlatform();
        String platformName;
        // These codes are the ones loginWithPlatform sends to the server and UsersLoginCallback
        // stores through setPlatform; any other value leaves the name empty, so nothing is
        // removed.
        if (1 == lastPlatform) {
            platformName = SinaWeibo.NAME;
        }
        else if (2 == lastPlatform) {
            platformName = Wechat.NAME;
        }
        else if (3 == lastPlatform) {
            platformName = QQ.NAME;
        }
        else {
            platformName = "";
        }
        if (!StringUtils.isEmpty(platformName)) {
            Platform platform = ShareSDK.getPlatform(platformName);
            if (platform != null && platform.isAuthValid()) {
                platform.removeAccount(true);
            }
        }
    }

    public void login(String platformName, Callback callback) {
        // An empty name starts no authorization and the callback is never called.
        if (!StringUtils.isEmpty(platformName)) {
            PlatformLogin auth = new PlatformLogin();
            auth.setPlatformName(platformName);
            auth.setListener(new PlatformLoginCallback(this, callback));
            auth.authorize();
        }
    }

    void loginWithPlatform(final Platform platform, final Callback callback) {
        if (platform != null) {
            String platformName = platform.getName();
            // 平台类型：1 新浪微博，2 微信，3 QQ
            int type = 0;
            // Example: a WeChat platform gives type 2, while a name matching none of the three
            // leaves type 0, which is still sent.
            if (SinaWeibo.NAME.equals(platformName)) {
                type = 1;
            }
            else if (Wechat.NAME.equals(platformName)) {
                type = 2;
            }
            else if (QQ.NAME.equals(platformName)) {
                type = 3;
            }
            // 使用sitemid和token到服务器后台使用
            String sitemid = platform.getDb().getUserId();
            String token = platform.getDb().getToken();

            // 调用API向服务器登录
            HashMap<String, Object> params = new HashMap<>();
            params.put("platform", type);
            params.put("sitemid", sitemid);
            params.put("token", token);
            // Type and name travel with the callback so that, on success, the name can be saved
            // for restoreSession and the code for logout.
            ApiClient.sendApi("Users.Login", params, new UsersLoginCallback(this, type, platformName, callback));
        }
    }

    public static boolean requireLogin(BaseActivity activity) {
        AppConfig.getInstance();
        // Request code 1 pairs with the result code 1 that LoginResultCallback sets after a
        // successful login.
        boolean islogin = AppConfig.isLoggedIn();
        if (!islogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1);
        }
        return islogin;
    }
}
