package com.obtevex.module.branch;

import com.obtevex.common.util.StringUtils;
import com.obtevex.data.result.PhotoImageUploadResult;
import com.obtevex.network.api.ApiCallback;

/**
 * Handles the photo upload reply. The upload counts as done only with result 1 and a non-empty
 * URL.
 */
final class PhotoUploadCallback extends ApiCallback {
    PhotoUploadCallback(CreateBranchActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    final CreateBranchActivity activity;
    private final String key;

    @Override
    public final void onSuccess(Object o) {
        PhotoImageUploadResult result = (PhotoImageUploadResult)o;
        // Any other result, or a missing URL, takes the same path as a network error.
        if (result.getResult() != 1 || StringUtils.isEmpty(result.getUrl())) {
            CreateBranchActivity.access$5600(activity);
            return;
        } else {
            CreateBranchActivity.access$5400(activity, key, result.getUrl());
            return;
        }
    }

    @Override
    public final void onError() {
        CreateBranchActivity.access$5600(activity);
    }
}
