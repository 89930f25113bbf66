/*
 * Stand-in for ShareSDK, the sign-in and share service: the QQ空间 platform, a Platform under its
 * own name with a local account and the device's share.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
