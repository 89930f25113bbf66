/*
 * Builds the path of a hidden ".obtevex" directory at the external storage root once, at class
 * load, without creating it.
 */
package com.obtevex.common.util;

import android.os.Environment;

import java.io.File;

public final class StorageDirs {
	
	private static final String appDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+".obtevex";
	
	public static String getAppDir(){
		return appDir;
	}

}
