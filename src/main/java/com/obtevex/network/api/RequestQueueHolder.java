/*
 * Holds one Volley request queue and an image loader built on it, both created lazily by init.
 * init must run before getQueue, which otherwise throws; getImageLoader returns null until then.
 */
package com.obtevex.network.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * RequestQueue持有类
 * 
 * @see #init(Context)
 * @see #getQueue()
 * @see #getImageLoader()
 * @see #cancelAll(Object)
 */
public class RequestQueueHolder {
	private static RequestQueue queue;
	private static ImageLoader imageLoader;

	/**
	 * 初始化队列
	 * @param context context
	 */
	public static void init(Context context) {
		if (queue == null) {
			// double-check
			synchronized (RequestQueueHolder.class) {
				if (queue == null) {
					// Queue and loader are created together, so both are non-null after the first
					// init.
					queue = Volley.newRequestQueue(context);
					imageLoader = new ImageLoader(queue, new BitmapLruCache());
				}
			}
		}
		// Runs on every init call, not only the first.
		queue.start();
	}

	/**
	 * 取消请求队列中带有该tag的请求
	 *
	 * @param tag tag
	 */
	public static void cancelAll(Object tag) {
		if (queue != null) {
			// Does nothing before init.
			queue.cancelAll(tag);
		}
	}

	/**
	 * 初始化后，获取队列以进行请求
	 * @return 请求队列
	 */
	public static RequestQueue getQueue() {
		if (queue == null) {
			throw new RuntimeException("请先初始化mRequestQueue");
		}
		return queue;
	}

	/**
	 * 初始化后，获取与队列共用的图片加载器（供NetworkImageView使用）
	 * @return 图片加载器
	 */
	public static ImageLoader getImageLoader() {
		return imageLoader;
	}
}
