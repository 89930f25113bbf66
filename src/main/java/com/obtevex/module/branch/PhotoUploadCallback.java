package com.obtevex.module.branch;

import com.obtevex.common.util.StringUtils;
import com.obtevex.data.result.PhotoImageUploadResult;
import com.obtevex.network.api.ApiCallback;

/**
 * Handles the photo upload reply. The upload counts as done only with result 1 and a non-empty
 * URL.
 */
final class PhotoUploadCallback extends ApiCallback<PhotoImageUploadResult> {
    PhotoUploadCallback(CreateBranchActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    final CreateBranchActivity activity;
    private final String key;

    @Override
    public final void onSuccess(PhotoImageUploadResult o) {
        PhotoImageUploadResult result = (PhotoImageUploadResult)o;
        // Any other result, or a missing URL, takes the same path as a network error.
        if (result.getResult() != 1 || StringUtils.isEmpty(result.getUrl())) {
            activity.onCreateFailed();
            return;
        } else {
            activity.uploadLibInfo(key, result.getUrl());
            return;
        }
    }

    @Override
    public final void onError() {
        activity.onCreateFailed();
    }
}
