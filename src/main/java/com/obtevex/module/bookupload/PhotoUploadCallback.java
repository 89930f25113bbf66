/*
 * Handles the reply to the cover upload, the first of two steps, and holds the trimmed book name
 * until the second step sends it.
 */
package com.obtevex.module.bookupload;

import com.obtevex.common.util.StringUtils;
import com.obtevex.data.result.PhotoBookUploadResult;
import com.obtevex.network.api.ApiCallback;

final class PhotoUploadCallback extends ApiCallback<PhotoBookUploadResult> {

    /**
     * Reference to the hosting activity.
     */
    private final BookUploadActivity activity;

    /**
     * The book name to be uploaded.
     */
    private final String bookName;

    PhotoUploadCallback(BookUploadActivity activity, String bookName) {
        this.activity = activity;
        this.bookName = bookName;
    }

    @Override
    public void onSuccess(PhotoBookUploadResult result) {

        // Both result 1 and a non-empty url are needed. The url becomes bookUrl in uploadBookInfo;
        // without it, no book request is sent.
        if (result.getResult() == 1 && !StringUtils.isEmpty(result.getUrl())) {
            activity.uploadBookInfo(bookName, result.getUrl());
        } else {
            activity.onUploadFailed();
        }
    }

    @Override
    public void onError() {
        activity.onUploadFailed();
    }

}
