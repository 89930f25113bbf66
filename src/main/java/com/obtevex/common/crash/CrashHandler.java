package com.obtevex.common.crash;


import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler {
	public static CrashHandler instance = null;
	public UncaughtExceptionListener handler = new UncaughtExceptionListener(this);

	/**
	 * Returns the full trace, including causes, as printStackTrace writes it.
	 */
	public static String stackTraceToString(Throwable throwable) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		String result = stringWriter.toString();
		printWriter.close();
		return result;
	}

	public static void install() {
		// Lazy init without locking; repeated calls reuse the same instance and handler.
		if (instance == null) {
			instance = new CrashHandler();
		}

		CrashHandler crashHandler = instance;
		// Installs on the calling thread only, not as the default for all threads.
		Thread.currentThread().setUncaughtExceptionHandler(crashHandler.handler);
	}
}
