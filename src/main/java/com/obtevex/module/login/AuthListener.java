/*
 * Relays the outcome of a platform's user-info request from the sharing SDK's listener to
 * PlatformLogin's main-thread handler. Each outcome becomes a Message whose what code is 3 for
 * completion, 2 for error and 1 for cancel, with arg2 holding the action. Callbacks for any other
 * action send nothing.
 */
package com.obtevex.module.login;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class AuthListener implements PlatformActionListener {

    /**
     * The PlatformLogin whose handler receives every message sent here; its constructor creates
     * that handler.
     */
    final PlatformLogin owner;

    AuthListener(PlatformLogin platformLogin) {
        owner = platformLogin;
    }

    @Override
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> hashMap) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 3;
            msg.arg2 = action;
            // Packs the platform name at index 0 and the user-info map at index 1; PlatformLogin
            // reads only index 0.
            msg.obj = new Object[] { platform.getName(), hashMap };
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action,
            Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg2 = action;
            msg.obj = throwable;
            owner.handler.sendMessage(msg);
        }
        // The stack trace is printed for every action, not only for user-info requests.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = action;
            msg.obj = platform;
            owner.handler.sendMessage(msg);
        }
    }
}
