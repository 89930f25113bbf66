/*
 * On an uncaught exception, records the crash through Logger.logCrash and then ends the app by
 * killing its own process.
 */
package com.obtevex.common.crash;

import android.os.Process;

public final class UncaughtExceptionListener implements Thread.UncaughtExceptionHandler {
	final CrashHandler owner;

	public UncaughtExceptionListener(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Logger.logCrash();
		Process.killProcess(Process.myPid());
	}
}
