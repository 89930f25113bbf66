/*
 * Holds one lazily created, process-wide Handler guarded by a class lock; setListener records a
 * MessageSource and moves status from its initial -1 to 0.
 */
package com.obtevex.common;

import android.os.Handler;

import com.obtevex.common.widget.MessageSource;

public class CallbackHandler extends Handler {
	private static CallbackHandler instance = null;

	private MessageSource listener;
	
	private int status = -1;
	
	private CallbackHandler() {
	}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the calling thread, so the thread
	 * that first calls this decides where messages run.
	 */
	public static CallbackHandler getInstance() {
		if (instance == null) {
			synchronized (CallbackHandler.class) {
				if (instance == null) {
					instance = new CallbackHandler();
				}
			}
		}
		return instance;
	}

	public final void setListener(MessageSource listener) {
		this.listener = listener;
		this.status = 0;
	}

}
