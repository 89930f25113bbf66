/*
 * PhotoChooserBaseActivity delivers the finished bitmap through this callback.
 */
package com.obtevex.activity.base;

import android.graphics.Bitmap;

/**
 * Receives the chosen photo, already cropped and scaled to the output size.
 */
public interface PhotoCallback {

	void onPhotoReady(Bitmap bitmap);

}
