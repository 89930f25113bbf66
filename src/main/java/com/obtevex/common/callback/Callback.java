/*
 * Declares a pair of hooks an implementer receives around a unit of work.
 */
package com.obtevex.common.callback;

public interface Callback {
	/**
	 * 开始执行
	 */
	void onStart();

	/**
	 * 结束执行
	 */
	void onStop();
}
