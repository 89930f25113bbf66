/*
 * Bridges a finished platform authorization back into LoginManager: it looks the platform up by
 * name and starts the server login with the caller's callback, dropping a name the SDK does not
 * resolve.
 */
package com.obtevex.module.login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.obtevex.common.callback.Callback;

final class PlatformLoginCallback implements PlatformCallback {

    final LoginManager manager;
    private final Callback callback;

    PlatformLoginCallback(LoginManager loginManager, Callback callback) {
        this.manager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onPlatformReady(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform != null) {
            manager.loginWithPlatform(platform, callback);
        }
    }
}
