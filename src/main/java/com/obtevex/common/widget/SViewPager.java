/*
 * A ViewPager whose swiping is off until setCanScroll(true); while it is off, it neither
 * intercepts nor handles touches, but setCurrentItem still changes pages.
 */
package com.obtevex.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SViewPager extends ViewPager {

	public SViewPager(Context context) {
		super(context);
	}

	public SViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean canScroll = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (canScroll) {
			// An IllegalArgumentException from the base intercept is logged and treated as not
			// intercepting, so the event goes on to the children.
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canScroll) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	public void setCanScroll(boolean scroll) {
		canScroll = scroll;
	}
}
