package com.obtevex.module.branch;

import com.obtevex.data.result.LibraryCreateResult;
import com.obtevex.network.api.ApiCallback;

/**
 * Handles the create reply. Only result 1 reaches access$5500; every other result and any error go
 * to access$5600.
 */
final class LibraryCreateCallback extends ApiCallback {
    final CreateBranchActivity activity;

    LibraryCreateCallback(CreateBranchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        if (((LibraryCreateResult)o).getResult() == 1) {
            CreateBranchActivity.access$5500(activity);
            return;
        } else {
            CreateBranchActivity.access$5600(activity);
            return;
        }
    }

    @Override
    public final void onError() {
        CreateBranchActivity.access$5600(activity);
    }
}
