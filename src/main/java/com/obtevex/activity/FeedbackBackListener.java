/*
 * Click listener for the back button that finishes the FeedbackActivity it holds, dropping any
 * typed text.
 */
package com.obtevex.activity;

import android.view.View;

final class FeedbackBackListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity fbActivity) {
        activity = fbActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
