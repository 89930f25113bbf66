/*
 * install lazily creates the one CrashHandler and sets its listener as the uncaught-exception
 * handler of the calling thread only.
 */
package com.obtevex.common.crash;

public final class CrashHandler {
	public static CrashHandler instance = null;
	public UncaughtExceptionListener handler = new UncaughtExceptionListener(this);

	public static void install() {
		if (instance == null) {
			instance = new CrashHandler();
		}

		CrashHandler crashHandler = instance;
		Thread.currentThread().setUncaughtExceptionHandler(crashHandler.handler);
	}
}
