/*
 * Saves the cover bitmap chosen through the photo chooser base to a temporary image file and
 * records that path in BookUploadActivity.coverPath, which submit checks before uploading. It also
 * shows the bitmap as the cover preview.
 */
package com.obtevex.module.bookupload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obtevex.activity.base.PhotoCallback;
import com.obtevex.common.util.BitmapCompressor;

import java.io.IOException;

/**
 * Called when the chosen cover picture is ready.
 */
final class BookCoverCallback implements PhotoCallback {

    private final BookUploadActivity activity;

    BookCoverCallback(BookUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPhotoReady(Bitmap bitmap) {
        try {
            // If saving throws, the two view updates below are skipped and coverPath keeps its
            // previous value, so submit still asks for a cover when none was saved.
            activity.coverPath = BitmapCompressor.saveTempImage(bitmap, 100);
            activity.coverContainer.setBackground(new BitmapDrawable(activity.getResources(),
                    bitmap));
            activity.coverPlaceholder.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
