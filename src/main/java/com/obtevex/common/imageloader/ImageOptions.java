/*
 * Builds Universal Image Loader display options that cache images in memory and on disk, respect
 * EXIF orientation and blank the target view before each load. Each call returns a new options
 * object, and BookAdapter uses createDisplayOptions for its cover images.
 */
package com.obtevex.common.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public final class ImageOptions {
    public static long lastUpdate = 0L;

    /**
     * Both option sets decode to RGB_565, 2 bytes per pixel instead of 4; this one adds one extra
     * displayer option.
     */
    public static DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Same settings with no displayer set, so the loader's default displayer applies.
     */
    public static DisplayImageOptions createPlainOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }
}
