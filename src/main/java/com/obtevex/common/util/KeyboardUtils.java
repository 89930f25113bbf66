/*
 * Hides the soft keyboard from the window that holds the given EditText, using the input method
 * service from the view's context.
 */
package com.obtevex.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {
	public static final void hideKeyboard(EditText et) {  
	    InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	    // Flag 0 puts no restriction on the hide.
	    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);  
	}
}
