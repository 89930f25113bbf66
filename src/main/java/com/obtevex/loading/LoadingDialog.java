/*
 * Centered dialog with a rotating image, used as a loading indicator that the user cannot cancel.
 * The constructor binds to the activity on top of ObteVexApp's stack and prepares the dialog,
 * animation and view once. show attaches the view and starts the spin, and dismiss cancels the
 * dialog and stops the spin.
 */
package com.obtevex.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obtevex.R;
import com.obtevex.ObteVexApp;

/**
 * <p/> 加载进度条图标
 */

public final class LoadingDialog {
    private Context context;
    private Dialog dialog;
    protected Animation animation;

    private View contentView;
    private ImageView spinnerImage;

    public LoadingDialog() {
        // Uses the top of the activity stack, so at least one activity must be on it; with an
        // empty stack, peek throws.
        context = ObteVexApp.getInstance().currentActivity();
        dialog = new Dialog(context, R.style.DialogWithNoBackgroundStyle);
        // The back key cannot close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);

        animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation gives the rotation a constant speed, without easing at the start
        // and end of each turn.
        animation.setInterpolator(lin);

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        spinnerImage = (ImageView)contentView.findViewById(R.id.loadingImage);
    }

    public final void show() {
        // The guard keeps repeated show calls from setting the content again or restarting the
        // animation.
        if (!dialog.isShowing()) {
            dialog.getWindow().setContentView(contentView);
            dialog.show();
            spinnerImage.startAnimation(animation);
        }
    }

    public final void dismiss() {
        dialog.cancel();
        spinnerImage.clearAnimation();
    }
}
