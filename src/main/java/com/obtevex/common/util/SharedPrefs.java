/*
 * Stores and reads values in the app's "obtevex_share_data" preferences file, choosing the typed
 * put by the value's runtime class and saving through EditorCompat.
 */
package com.obtevex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtevex.ObteVexApp;

/**
 * 系统Preferences工具类
 */
public final class SharedPrefs {
	
	private static SharedPreferences getPrefs() {
		return ObteVexApp.getInstance().getSharedPreferences("obtevex_share_data", Context.MODE_PRIVATE);
	}
	
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		
		if (value instanceof String) {  
            editor.putString(key, (String) value);  
        } else if (value instanceof Integer) {  
            editor.putInt(key, (Integer) value);  
        } else if (value instanceof Boolean) {  
            editor.putBoolean(key, (Boolean) value);  
        } else if (value instanceof Float) {  
            editor.putFloat(key, (Float) value);  
        } else if (value instanceof Long) {  
            editor.putLong(key, (Long) value);  
        } else {  
            // Any other type is saved as its toString, so a Double 2.5 becomes "2.5", which get
            // can read back. A null value throws NullPointerException here.
            editor.putString(key, value.toString());  
        }
		
		EditorCompat.applyOrCommit(editor);  
	}
	
	/**
	 * Only string entries can be read: getString throws ClassCastException for a key saved as an
	 * Integer, Boolean, Float or Long.
	 */
	public static String get(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}


}
