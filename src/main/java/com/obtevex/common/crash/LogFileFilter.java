/*
 * Accepts only regular files whose path ends in .log, ignoring case.
 */
package com.obtevex.common.crash;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter implements FileFilter {
	@Override
	public final boolean accept(File pathname) {
		return (pathname.isFile()) && (pathname.toString().toLowerCase().endsWith(".log"));
	}
}
