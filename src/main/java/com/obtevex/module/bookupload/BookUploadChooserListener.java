/*
 * Forwards the photo chooser dialog's choice to the activity's choosePhoto with the matching
 * PhotoSource. The chosen bitmap later arrives at BookCoverCallback, which initData registered.
 */
package com.obtevex.module.bookupload;

import com.obtevex.activity.base.PhotoSource;
import com.obtevex.dialog.PhotoChooserCallback;

final class BookUploadChooserListener implements PhotoChooserCallback {

    /**
     * Reference to the hosting activity.
     */
    private final BookUploadActivity activity;

    BookUploadChooserListener(BookUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraSelected() {
        activity.choosePhoto(PhotoSource.CAMERA);
    }

    @Override
    public final void onAlbumSelected() {
        activity.choosePhoto(PhotoSource.ALBUM);
    }
}
