/*
 * Receives WeChat callbacks through ShareSDK's handler activity. A request from WeChat only
 * launches this app, and a shown message with app-extension content appears as a toast.
 */
package com.obtevex.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity {
	
	/**
	 * 处理微信发出的向第三方应用请求app message，这里仅打开本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}
	
	/**
	 * 处理微信向第三方应用发起的消息，将其中的自定义信息以Toast展示
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Other media types, or a missing message or media object, are ignored and show no toast.
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
