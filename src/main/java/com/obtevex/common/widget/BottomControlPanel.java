/*
 * Bottom tab bar with four ImageTextView tabs found by id after inflation. Clicks on direct
 * children go to onClick, which, for the four tab ids, marks that one tab selected and the rest
 * not. It hides the red dot on the message and manage tabs when they are opened and reports the
 * index 0 to 3 to the SelectionListener. clickTab drives the same path by child position, and
 * setRedVisibility shows a tab's red dot for a MessageSource.
 */
package com.obtevex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obtevex.R;

public class BottomControlPanel extends LinearLayout implements View.OnClickListener {

	private int backgroundRes = R.drawable.img_background_bottom;

	private SelectionListener callback = null;

	public BottomControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		setBackgroundResource(backgroundRes);

		libraryTab = (ImageTextView) findViewById(R.id.btn_bottom_library);
		msgTab = (ImageTextView) findViewById(R.id.btn_bottom_msg);
		selfTab = (ImageTextView) findViewById(R.id.btn_bottom_self);
		manageTab = (ImageTextView) findViewById(R.id.btn_bottom_manage);

		// The listener goes on every direct child, not just the four tabs.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null) {
				child.setOnClickListener(this);
			}
		}
	}

	public void setBottomCallback(SelectionListener callback) {
		this.callback = callback;
	}
	
	ImageTextView libraryTab;
	ImageTextView msgTab;
	ImageTextView selfTab;
	ImageTextView manageTab;

	@Override
	public void onClick(View v) {
		// A child with any other id keeps the current selection and still reports 0.
		int index = 0;
		
		switch (v.getId()) {
			case R.id.btn_bottom_library:
				libraryTab.setSelected(true);
				msgTab.setSelected(false);
				selfTab.setSelected(false);
				manageTab.setSelected(false);
				
				index = 0;
				break;
			case R.id.btn_bottom_msg:
				libraryTab.setSelected(false);
				msgTab.setSelected(true);
				selfTab.setSelected(false);
				manageTab.setSelected(false);
				
				msgTab.setRedDotVisibility(GONE);				
				index = 1;
				break;
			case R.id.btn_bottom_self:
				libraryTab.setSelected(false);
				msgTab.setSelected(false);
				selfTab.setSelected(true);
				manageTab.setSelected(false);
				
				index = 2;
				break;
			case R.id.btn_bottom_manage:
				libraryTab.setSelected(false);
				msgTab.setSelected(false);
				selfTab.setSelected(false);
				manageTab.setSelected(true);
				
				manageTab.setRedDotVisibility(GONE);
				index = 3;
				break;
		}
		
		// Without a registered callback, clicks only change the tabs' look.
		if (callback != null) {
			callback.onSelected(index);
		}
	}

	/**
	 * index is a child position, so it matches onClick's index only while the tabs are the first
	 * four children in that order; an index out of range does nothing because getChildAt returns
	 * null. performClick runs onClick, so the selection, red dot and callback all follow.
	 */
	public final void clickTab(int index) {
		View child = getChildAt(index);
		if (child != null) {
			child.performClick();
		}
	}
	
	public final void setRedVisibility(MessageSource ms) {
		ImageTextView redTab = null;
		switch (ms) {
		case LIBRARY:
			redTab = libraryTab;
			break;
		case MSG:
			redTab = msgTab;
			break;
		case SELF:
			redTab = selfTab;
			break;
		case MANAGE:
			redTab = manageTab;
			break;
		}
		
		// Stays null only if the switch matched no case.
		if (redTab != null) {
			redTab.setRedDotVisibility(VISIBLE);
		}
	}
}
