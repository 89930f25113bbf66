/*
 * Stand-in for ShareSDK's WeChat callback base (sign-in and share service). The WeChat client
 * would open this activity to hand a message to the app; there is no client here, so it only
 * closes itself, and the two callbacks are the hooks a subclass overrides.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat hands the app a message to show. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
