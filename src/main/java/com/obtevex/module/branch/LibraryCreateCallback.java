package com.obtevex.module.branch;

import com.obtevex.data.result.LibraryCreateResult;
import com.obtevex.network.api.ApiCallback;

/**
 * Handles the create reply. Only result 1 reaches onCreateSucceeded; every other result and any
 * error go to onCreateFailed.
 */
final class LibraryCreateCallback extends ApiCallback<LibraryCreateResult> {
    final CreateBranchActivity activity;

    LibraryCreateCallback(CreateBranchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(LibraryCreateResult result) {
        if (result.getResult() == 1) {
            activity.onCreateSucceeded();
            return;
        } else {
            activity.onCreateFailed();
            return;
        }
    }

    @Override
    public final void onError() {
        activity.onCreateFailed();
    }
}
