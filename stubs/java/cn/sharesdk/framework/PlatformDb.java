/*
 * Stand-in for ShareSDK, the sign-in and share service: the stored account of one platform, read
 * from the device's SharedPreferences where Platform keeps it.
 */
package cn.sharesdk.framework;

public final class PlatformDb {

    private final Platform platform;

    PlatformDb(Platform platform) {
        this.platform = platform;
    }

    /** The platform user id, made once on this device and kept; null before the first sign-in. */
    public String getUserId() {
        return platform.read(Platform.KEY_USER_ID);
    }

    /** The access token of the current sign-in; null when signed out. */
    public String getToken() {
        return platform.read(Platform.KEY_TOKEN);
    }
}
