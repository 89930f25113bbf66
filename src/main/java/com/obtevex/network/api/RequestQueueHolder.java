package com.obtevex.network.api;

import android.content.Context;

import com.android.volley.t;
import com.android.volley.toolbox.z;

/**
 * RequestQueue持有类
 * 
 * @see #init(Context)
 * @see #getQueue()
 * @see #cancelAll(Object)
 */
public class RequestQueueHolder {
	private static t queue;

	/**
	 * 初始化队列
	 * @param context context
	 */
	public static void init(Context context) {
		if (queue == null) {
			// double-check
			synchronized (RequestQueueHolder.class) {
				if (queue == null) {
					queue = z.a(context);
				}
			}
		}
		queue.a();
	}

	/**
	 * 取消请求队列中带有该tag的请求
	 *
	 * @param tag tag
	 */
	public static void cancelAll(Object tag) {
		if (queue != null) {
			queue.a(tag);
		}
	}

	/**
	 * 初始化后，获取队列以进行请求
	 * @return 请求队列
	 */
	public static t getQueue() {
		if (queue == null) {
			throw new RuntimeException("请先初始化mRequestQueue");
		}
		return queue;
	}
}
