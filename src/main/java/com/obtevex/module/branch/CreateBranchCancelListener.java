/*
 * Cancels the picture-upload and library-create requests that CreateBranchActivity stored, when
 * its loading dialog is cancelled.
 */
package com.obtevex.module.branch;

import com.obtevex.fragment.CancelListener;

final class CreateBranchCancelListener implements CancelListener {

    /**
     * Reference to the hosting activity.
     */
    private final CreateBranchActivity activity;

    CreateBranchCancelListener(CreateBranchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled() {
        // Either field can still be null, for example before uploadLibInfo has run, so each one is
        // checked before cancelling.
        if (activity.uploadRequest != null) {
            activity.uploadRequest.cancel();
        }
        if (activity.createRequest != null) {
            activity.createRequest.cancel();
        }
    }

}
