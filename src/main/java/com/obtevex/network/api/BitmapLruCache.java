/*
 * In-memory image cache for Volley's ImageLoader, keyed by URL.
 */
package com.obtevex.network.api;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * NetworkImageView图片的内存缓存（按最近使用保留20张）
 */
final class BitmapLruCache implements ImageLoader.ImageCache {

	/**
	 * sizeOf is not overridden, so the limit counts entries, not bytes; a large image counts the
	 * same as a small one.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
