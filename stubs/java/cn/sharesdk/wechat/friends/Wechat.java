/*
 * Stand-in for ShareSDK, the sign-in and share service: the 微信好友 platform, a Platform under its
 * own name with a local account and the device's share.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
