/*
 * Lazily creates one Handler bound to the main Looper, so messages sent through it run on the UI
 * thread whichever thread first creates it.
 */
package com.obtevex.common;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler{
	private static MainHandler instance = null;
	
	private MainHandler() {
		super(Looper.getMainLooper());
	}
	
	public static MainHandler getInstance() {
		if (instance == null) {
			synchronized (MainHandler.class) {
				if(instance == null) {
					instance = new MainHandler();
				}
			}
		}
		return instance;
	}
}
