/*
 * Posted by SplashActivity with a 2 s delay. It opens MainActivity and finishes the splash, so
 * pressing back on the main screen does not return to it.
 */
package com.obtevex.activity;

import android.content.Intent;

final class SplashJumpRunnable implements Runnable {

    final SplashActivity activity;

    SplashJumpRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void run() {
    	Intent intent = new Intent(activity, MainActivity.class);
    	activity.startActivity(intent);
        activity.finish();
    }
}
