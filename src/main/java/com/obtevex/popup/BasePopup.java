package com.obtevex.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.obtevex.activity.base.BaseActivity;

/**
 * The Abstract Class BasePopup.
 */
public abstract class BasePopup<T extends BaseActivity> implements
		OnClickListener {

	/** 父容器. */
	public T activity;

	/** pop view. */
	protected View contentView;

	/** popup window. */
	protected PopupWindow popupWindow;

	/**
	 * Instantiates a new base pop.
	 * 
	 * @param activity
	 *            the activity
	 */
	protected BasePopup(T activity, int contentViewId, int width, int height) {
		// Kept public and never reassigned here; showAtLocation reads it for the finishing check
		// and for the decor view to anchor on.
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(contentViewId, null);
		popupWindow = new PopupWindow(
				contentView,
				width,
				height);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a non-null background for outside touches and the back key to dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Both hooks run inside the superclass constructor, so subclass field initializers have
		// not run yet. Use only contentView and activity in them.
		initView();
		initData();
	}

	/**
	 * Returns null if the id is not found in the inflated layout.
	 */
	protected final View findView(int id) {
		return contentView == null ? null : contentView.findViewById(id);
	}

	/**
	 * callback to init view data.
	 */
	protected abstract void initView();

	/**
	 * callback to init default data.
	 */
	protected abstract void initData();

	/**
	 * Does nothing by default; subclasses override it to handle their own views.
	 */
	@Override
	public void onClick(View v) {
	}

	public final void show() {
		showAtLocation(Gravity.CENTER, 0, 0);
	}

	/**
	 * Show at location.
	 * 
	 * @param gravity
	 *            the gravity
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	public final void showAtLocation(int gravity, int x, int y) {
		// Does nothing once the activity is finishing, so calls after finish() do not attach a
		// window.
		if (!activity.isFinishing() && popupWindow != null) {
			popupWindow.showAtLocation(activity.getWindow().getDecorView(),
					gravity, x, y);
		}
	}

	/**
	 * Dismiss the popup.
	 */
	public final void dismiss() {
		popupWindow.dismiss();
	}
}
