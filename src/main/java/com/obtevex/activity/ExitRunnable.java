/*
 * Runnable that ends the whole process with System.exit(0); MainActivity posts it after finishing.
 */
package com.obtevex.activity;

final class ExitRunnable implements Runnable {

    final MainActivity activity;

    ExitRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        System.exit(0);
    }
}
