/*
 * Saves a SharedPreferences editor with apply when the platform has it and with commit otherwise,
 * finding apply by reflection once at class load.
 */
package com.obtevex.common.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Editor兼容类
 */
final class EditorCompat {  
	
    /**
     * Null when Editor has no apply method, and then every save goes to commit.
     */
    private static final Method applyMethod = findApplyMethod();  
   
    private static Method findApplyMethod() {  
        try {  
            return SharedPreferences.Editor.class.getMethod("apply");  
        } catch (NoSuchMethodException unused) {  
            return null;  
        }  
    }  
   
    public static void applyOrCommit(SharedPreferences.Editor editor) {  
        if (applyMethod != null) {  
            try {  
                // apply queues the write and returns at once, while commit writes before
                // returning.
                applyMethod.invoke(editor);  
                return;  
            } catch (IllegalArgumentException ignored) {  
                // fall through  
            } catch (IllegalAccessException ignored) {  
                // fall through  
            } catch (InvocationTargetException ignored) {  
                // fall through  
            }  
        }  
        // Reached when apply is missing or its invocation threw, so the changes are still saved.
        editor.commit();  
    }  

}
