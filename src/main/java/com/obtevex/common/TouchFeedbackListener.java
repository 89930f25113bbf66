/*
 * Gives views a pressed look by fading their background drawable while a finger is down. attach
 * registers the shared instance on each view. onTouch applies the fade on ACTION_DOWN, then clears
 * it and logs the touch on ACTION_UP or ACTION_CANCEL. It returns false so the view still handles
 * the event itself, including its click listener.
 */
package com.obtevex.common;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.obtevex.common.crash.Logger;
import com.obtevex.common.util.SdkVersion;

public final class TouchFeedbackListener implements View.OnTouchListener {
	private static TouchFeedbackListener instance = null;

	public static TouchFeedbackListener getInstance() {
		if (instance == null) {
			instance = new TouchFeedbackListener();
		}
		return instance;
	}

	private TouchFeedbackListener() {
	}

	public static void attach(View... views) {
		for (View view : views) {
			view.setOnTouchListener(getInstance());
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Drawable background = v.getBackground();
		if (background != null) {
			if (SdkVersion.isSdkAbove4()) {
				// mutate gives this view's drawable its own state, so the color filter does not
				// spread to other views sharing the same drawable.
				background.mutate();
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// DST_IN keeps the background's colors but scales its alpha by the source alpha,
				// 200/255 or about 78%, so the pressed view looks slightly faded.
				background.setColorFilter(Color.argb(200, 0, 0, 0), PorterDuff.Mode.DST_IN);
				v.setBackgroundDrawable(background);
				break;
			case MotionEvent.ACTION_UP:
				background.clearColorFilter();
				v.setBackgroundDrawable(background);
				Logger.logTouch();
				break;
			case MotionEvent.ACTION_CANCEL:
				background.clearColorFilter();
				v.setBackgroundDrawable(background);
				Logger.logTouch();
				break;
			}
		}
		return false;
	}

}
