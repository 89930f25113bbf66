/*
 * Handles the quit reply: result 1 shows a success toast, sets result code 1 on the members
 * adapter's activity and finishes it. Other results and errors do nothing.
 */
package com.obtevex.module.branch.adapter;

import com.obtevex.R;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.result.LibraryQuitResult;
import com.obtevex.network.api.ApiCallback;

final class QuitCallback extends ApiCallback<LibraryQuitResult> {

    final QuitConfirmListener confirmListener;

    QuitCallback(QuitConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public final void onSuccess(LibraryQuitResult result) {
        if (result.getResult() == 1) {
            ToastUtils.showLong(R.string.quit_success);
            // The activity is reached through the confirm listener, its click listener and the
            // adapter.
            confirmListener.clickListener.adapter.activity.setResult(1);
            confirmListener.clickListener.adapter.activity.finish();
            return;
        } else {
            return;
        }
    }

    @Override
    public final void onError() {
    }
}
