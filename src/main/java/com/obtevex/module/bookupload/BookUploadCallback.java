/*
 * Handles the reply to the book-creation request sent by uploadBookInfo, the second upload step.
 */
package com.obtevex.module.bookupload;

import com.obtevex.data.result.BookUploadBookResult;
import com.obtevex.network.api.ApiCallback;

final class BookUploadCallback extends ApiCallback<BookUploadBookResult> {

    /**
     * Reference to the hosting activity.
     */
    private final BookUploadActivity activity;

    BookUploadCallback(BookUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BookUploadBookResult result) {
        // Only result 1 counts as success. Any other code, like a network error below, goes to
        // onUploadFailed, which hides the dialog and keeps the screen open.
        if (result.getResult() == 1) {
            activity.onUploadSucceeded();
        } else {
            activity.onUploadFailed();
        }
    }

    @Override
    public final void onError() {
        activity.onUploadFailed();
    }

}
