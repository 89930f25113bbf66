/*
 * Stand-in for ShareSDK, the sign-in and share service: the 微信朋友圈 platform, a Platform under its
 * own name with a local account and the device's share.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
