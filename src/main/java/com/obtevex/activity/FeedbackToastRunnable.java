/*
 * Runs on the UI thread after a successful submit. It shows a short confirmation toast, then
 * finishes the feedback screen, reaching it through the callback and listener it was built from.
 */
package com.obtevex.activity;

import com.obtevex.common.util.ToastUtils;

final class FeedbackToastRunnable implements Runnable {

    final FeedbackSubmitCallback callback;

    FeedbackToastRunnable(FeedbackSubmitCallback feedbackSubmitCallback) {
        callback = feedbackSubmitCallback;
    }

    @Override
    public final void run() {
		ToastUtils.showShort("提交成功");
		callback.submitListener.activity.finish();
    }

}
