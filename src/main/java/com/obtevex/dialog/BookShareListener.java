/*
 * Finishes a book share once the cover image has loaded. The bitmap is set on the card's
 * ImageView, the card is saved as the share image, and then the popup shares that image to the
 * stored platform.
 */
package com.obtevex.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class BookShareListener
    extends SimpleImageLoadingListener {

    final SharePopup popup;

    private final ImageView imageView;
    private final View shareView;
    private final String platform;

    BookShareListener(SharePopup popup, ImageView imageView, View shareView, String platform) {
        this.popup = popup;

        this.imageView = imageView;
        this.shareView = shareView;
        this.platform = platform;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        imageView.setBackground(new BitmapDrawable(bitmap));
        // This must come after the background is set and before sharing, because sharing reads the
        // file that this call writes.
        SharePopup.saveShareImage(shareView);

        popup.shareWithPlatform(platform);
    }

}
