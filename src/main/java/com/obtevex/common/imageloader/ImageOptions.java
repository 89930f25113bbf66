package com.obtevex.common.imageloader;

import android.graphics.Bitmap;

import com.a.a.b.c.b;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

public final class ImageOptions {
    public static long lastUpdate = 0L;

    /**
     * Both option sets decode to RGB_565, 2 bytes per pixel instead of 4; this one adds one extra
     * b option.
     */
    public static d_2 createDisplayOptions() {
        return new e_2()
                .b()
                .c()
                .d()
                .a(Bitmap.Config.RGB_565)
                .a()
                .a(new b())
                .e();
    }

    public static d_2 createPlainOptions() {
        return new e_2()
                .b()
                .c()
                .d()
                .a(Bitmap.Config.RGB_565)
                .a()
                .e();
    }
}
