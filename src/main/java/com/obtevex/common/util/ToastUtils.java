/*
 * Shows long or short toasts from a string or a string resource id, always through the application
 * context, so no activity is needed. As with any Toast, calls need a thread with a Looper, such as
 * the main thread.
 */
package com.obtevex.common.util;

import android.widget.Toast;

import com.obtevex.ObteVexApp;

public final class ToastUtils {

    public static void showLong(String message) {
        Toast.makeText(ObteVexApp.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String message) {
        Toast.makeText(ObteVexApp.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(ObteVexApp.getInstance().getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(ObteVexApp.getInstance().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
