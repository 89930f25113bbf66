/*
 * Runs the sharing SDK's user-info request for one named platform and reports the outcome on the
 * main thread. authorize initialises the SDK and calls showUser with an AuthListener, which sends
 * coded messages to the handler built in the constructor. handleMessage turns code 1 into a cancel
 * toast, 2 into an error toast and 3 into a listener call with the platform name. setPlatformName
 * must be called before authorize, and setListener before the result arrives.
 */
package com.obtevex.module.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.common.util.ToastUtils;

public final class PlatformLogin implements Handler.Callback {
    Handler handler;
    private String platformName;
    private PlatformCallback listener;

    public PlatformLogin() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setPlatformName(String name) {
        platformName = name;
    }

    public void setListener(PlatformCallback listener) {
        this.listener = listener;
    }

    public void authorize() {
        // Nothing happens when no name has been set or the SDK returns no platform for it.
        if (this.platformName != null) {
            // 初始化SDK
            ShareSDK.initSDK(ObteVexApp.getInstance().getApplicationContext());

            Platform plat = ShareSDK.getPlatform(this.platformName);
            if (plat != null) {
                plat.SSOSetting(false);
                plat.setPlatformActionListener(new AuthListener(this));
                plat.showUser(null);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                ToastUtils.showShort(R.string.auth_canceld);
            }
            break;
            case 2: {
                Throwable t = (Throwable) msg.obj;
                ToastUtils.showShort("caught error: " + t.getMessage());
                t.printStackTrace();
            }
            break;
            case 3: {
                // 成功
                Object[] res = (Object[]) msg.obj;
                // 将平台名传给回调函数
                String name = (String)res[0];
                if (listener != null) {
                    listener.onPlatformReady(name);
                }
            }
            break;
        }
        // Returning false lets the Handler go on to its own handleMessage as well.
        return false;
    }
}
