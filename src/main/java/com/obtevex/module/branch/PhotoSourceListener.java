/*
 * Forwards the photo chooser's two choices to the activity's choosePhoto, passing CAMERA for the
 * camera option and ALBUM for the album option.
 */
package com.obtevex.module.branch;

import com.obtevex.activity.base.PhotoSource;
import com.obtevex.dialog.PhotoChooserCallback;

final class PhotoSourceListener implements PhotoChooserCallback {
    PhotoSourceListener(CreateBranchActivity activity) {
        this.activity = activity;
    }

    final CreateBranchActivity activity;

    @Override
    public final void onCameraSelected() {
        activity.choosePhoto(PhotoSource.CAMERA);
    }

    @Override
    public final void onAlbumSelected() {
        activity.choosePhoto(PhotoSource.ALBUM);
    }
}
