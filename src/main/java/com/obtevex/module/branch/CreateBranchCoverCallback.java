/*
 * Saves the chosen library picture to a temporary file, records its path in
 * CreateBranchActivity.coverPath, and shows the bitmap as the cover preview.
 */
package com.obtevex.module.branch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obtevex.activity.base.PhotoCallback;
import com.obtevex.common.util.BitmapCompressor;

import java.io.IOException;

final class CreateBranchCoverCallback implements PhotoCallback {

    /**
     * Reference to the hosting activity.
     */
    private final CreateBranchActivity activity;

    CreateBranchCoverCallback(CreateBranchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPhotoReady(Bitmap bitmap) {
        try {
            // Passes 80 where BookCoverCallback passes 100. If saving throws, the preview is not
            // changed and coverPath keeps its previous value.
            activity.coverPath = BitmapCompressor.saveTempImage(bitmap, 80);
            activity.coverContainer.setBackground(new BitmapDrawable(activity.getResources(),
                    bitmap));
            activity.coverPlaceholder.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
