/*
 * Cancelable full-screen dialog that shows the loading_bar layout over a transparent window and
 * reports cancellation to an optional CancelListener. Instances that carry a listener come from
 * newInstance.
 */
package com.obtevex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.obtevex.R;

/**
 * The lint suppression covers the private constructor that takes a listener, which the framework
 * cannot use when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class LoadingDialogFragment extends DialogFragment {
	public static final String TAG = LoadingDialogFragment.class.getSimpleName();
	private CancelListener listener;

	/**
	 * 供FragmentManager在activity重建（如屏幕旋转）时恢复使用，恢复后没有取消监听
	 */
	public LoadingDialogFragment() {
	}

	private LoadingDialogFragment(CancelListener listener) {
		this.listener = listener;
	}

	public static LoadingDialogFragment newInstance(CancelListener listener) {
		return new LoadingDialogFragment(listener);
	}

	@Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is null after recreation or when newInstance was given null, so this check
        // avoids a crash on cancel.
        if (listener != null) {
            listener.onCancelled();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the user dismiss the dialog with back, which is routed through onCancel.
		setCancelable(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		Window win = dialog.getWindow();
		// Stretching the window to full size and clearing its background removes the default
		// dialog frame, so only the inflated layout shows.
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.loading_bar, container, false);
	}

}
