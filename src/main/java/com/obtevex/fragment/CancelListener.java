/*
 * Callback that LoadingDialogFragment invokes when its dialog is cancelled.
 */
package com.obtevex.fragment;

public interface CancelListener {
	void onCancelled();
}
