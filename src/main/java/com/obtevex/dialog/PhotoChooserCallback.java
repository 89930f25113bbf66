package com.obtevex.dialog;

/**
 * One method is called per button press, then the dialog dismisses.
 */
public interface PhotoChooserCallback {

    void onCameraSelected();

    void onAlbumSelected();

}
