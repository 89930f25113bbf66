/*
 * Result listener for the feedback request. On success it posts FeedbackToastRunnable to the
 * activity's UI thread, so the toast and finish run there; onError does nothing.
 */
package com.obtevex.activity;

import com.obtevex.request.ResultListener;

final class FeedbackSubmitCallback implements ResultListener {

    final FeedbackSubmitListener submitListener;

    FeedbackSubmitCallback(FeedbackSubmitListener feedbackSubmitListener) {
        submitListener = feedbackSubmitListener;
    }

    @Override
    public final void onSuccess() {
    	submitListener.activity.runOnUiThread(new FeedbackToastRunnable(this));
    }

    @Override
    public final void onError() {

    }

}
