/*
 * Stand-in for ShareSDK, the sign-in and share service: the 新浪微博 platform, a Platform under its
 * own name with a local account and the device's share.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
