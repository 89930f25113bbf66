/*
 * Stand-in for ShareSDK, the sign-in and share service: the QQ platform, a Platform under its
 * own name with a local account and the device's share.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
