/*
 * Provides two UI helpers: a toast built from the custom_toast layout, and starting an activity
 * with a slide transition.
 */
package com.obtevex.common.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.R;
import com.obtevex.ObteVexApp;

public final class UiHelper {

    public static void showCustomToast(String message) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            ObteVexApp app = ObteVexApp.getInstance();

            LayoutInflater layoutInflater = LayoutInflater.from(app);
            // Inflated without a parent because the toast window hosts the view.
            View view = layoutInflater.inflate(R.layout.custom_toast, null);
            TextView textView = (TextView) view.findViewById(R.id.toast_tv);
            textView.setText(message);

            Toast toast = new Toast(app);
            // Centered horizontally, with a y offset from DensityUtils.dpToPx for 32.
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(app, 32.0F));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }

    public static void startActivityWithAnim(Intent intent, Activity activity) {
        if(intent != null) {
            activity.startActivity(intent);
            // Must follow startActivity directly to apply to that transition: the new screen
            // slides in from the right while the current one slides out to the left. A null intent
            // skips both calls.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
