/*
 * Stand-in for ShareSDK, the sign-in and share service: the listener a Platform reports the end
 * of each action to (showUser, share), with the action code.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
