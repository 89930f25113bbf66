/*
 * Stand-in for Umeng analytics: there is no analytics service here, so the sign-in report does
 * nothing.
 */
package com.umeng.analytics;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onProfileSignIn(String provider, String puid) {
    }
}
