/*
 * Holds the app's private preferences file in a static field that init fills from a Context.
 * setLastUpdateApkTime writes through that field, so init must run first or the write meets a null
 * field.
 */
package com.obtevex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {

	private AppPrefs(){
		
	}
	
	public static AppPrefs instance;
	private static SharedPreferences preferences;
	
	public static AppPrefs getInstance() {
		if(instance == null) {
			return new AppPrefs();
		}
		return instance;
	}
	
	public static void init(Context context) {
		preferences = context.getSharedPreferences("com.obtevex.sharedPreferences", Context.MODE_PRIVATE);
		preferences.edit().commit();
	}	

	public static void setLastUpdateApkTime(long lastUpdateApkTime) {
		// commit writes synchronously before returning.
		preferences.edit().putLong("lastUpdateApkTime", lastUpdateApkTime).commit();
	}

}
