/*
 * Receives the name of a platform whose user info has been fetched.
 */
package com.obtevex.module.login;

public interface PlatformCallback {

    void onPlatformReady(String platform);
}
