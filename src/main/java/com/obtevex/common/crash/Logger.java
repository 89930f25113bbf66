/*
 * Static logging entry point; the logging methods take no arguments and have empty bodies, so
 * calling them has no effect.
 */
package com.obtevex.common.crash;

/**
 * 日志
 * 
 * The release build stripped every message argument at the call sites, so the logging methods
 * have nothing left to write and do nothing. init() installs crash capture.
 */
public final class Logger {

	/**
	 * 初始化crash日志捕捉
	 */
	public static void init() {
		// Only init does any work, by installing the crash handler.
		CrashHandler.install();
	}

	public static void flush() {
	}

	public static void log() {
	}

	public static void debug() {
	}

	public static void info() {
	}

	public static void error() {
	}

	public static void verbose() {
	}

	public static void logError() {
	}

	public static void logCrash() {
	}

	public static void logTouch() {
	}
}
