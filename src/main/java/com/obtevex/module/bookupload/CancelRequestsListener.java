package com.obtevex.module.bookupload;

import com.obtevex.fragment.CancelListener;

/**
 * Listener for cancelling all requests in the loading dialogue.
 */
final class CancelRequestsListener implements CancelListener {

    /**
     * Reference to the hosting activity.
     */
    private final BookUploadActivity activity;

    CancelRequestsListener(BookUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled() {
        // Either request may still be null. bookRequest is set only in uploadBookInfo, which runs
        // after the cover upload succeeds.
        if (activity.bookUploadRequest != null) {
            activity.bookUploadRequest.cancel();
        }
        if (activity.bookRequest != null) {
            activity.bookRequest.cancel();
        }
    }
}
