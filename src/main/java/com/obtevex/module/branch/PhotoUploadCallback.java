/*
 * Continues library creation after the icon upload: a reply with result 1 and a non-empty URL
 * passes the stored library name and that URL on to uploadLibInfo, while any other reply or an
 * error ends in onCreateFailed.
 */
package com.obtevex.module.branch;

import com.obtevex.common.util.StringUtils;
import com.obtevex.data.result.PhotoImageUploadResult;
import com.obtevex.network.api.ApiCallback;

final class PhotoUploadCallback extends ApiCallback<PhotoImageUploadResult> {
    PhotoUploadCallback(CreateBranchActivity activity, String libName) {
        this.activity = activity;
        this.libName = libName;
    }

    final CreateBranchActivity activity;
    private final String libName;

    @Override
    public final void onSuccess(PhotoImageUploadResult result) {
        if (result.getResult() != 1 || StringUtils.isEmpty(result.getUrl())) {
            activity.onCreateFailed();
            return;
        } else {
            activity.uploadLibInfo(libName, result.getUrl());
            return;
        }
    }

    @Override
    public final void onError() {
        activity.onCreateFailed();
    }
}
