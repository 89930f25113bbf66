/*
 * Compound tab button that inflates image_text_button into itself and shows an icon, a red dot and
 * a label. The icon and text color switch between normal and selected sets read from XML
 * attributes. selected is the lasting state set through setSelected, while focused is what is
 * drawn, and setFocus repaints only when focused changes. Touches highlight the button while it is
 * pressed and fall back to the selected state on release.
 */
package com.obtevex.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevex.R;

public class ImageTextView extends LinearLayout implements View.OnTouchListener {
	private ImageView iconView = null;
	private ImageView redDotView = null;
	private TextView textView = null;
	private Context context = null;
	private String text;

	private int iconSelectedRes;
	private int iconNormalRes;

	private ColorStateList textColorSelected;
	private ColorStateList textColorNormal;

	/**
	 * The lasting choice; focused can differ from it during a touch.
	 */
	private boolean selected;
	private boolean focused;
	
	private static final int COLOR_SELECTED = Color.rgb(0x3c, 0xb4, 0xb4);
	private static final int COLOR_NORMAL = Color.rgb(0x96, 0x96, 0xa0);

	public ImageTextView(Context context) {
		this(context, null);
	}

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray a = this.context.obtainStyledAttributes(attrs,
				R.styleable.ImageTextView);

		// 0 when the attribute is absent, and setFocus then keeps the current icon instead of
		// swapping it.
		iconSelectedRes = a.getResourceId(
				R.styleable.ImageTextView_imageSelected, 0);
		iconNormalRes = a.getResourceId(R.styleable.ImageTextView_imageNormal,
				0);

		textColorSelected = a
				.getColorStateList(R.styleable.ImageTextView_textColorSelected);
		// Default colors stand in for missing attributes, so setFocus always has a color to set.
		if (textColorSelected == null) {
			textColorSelected = ColorStateList.valueOf(COLOR_SELECTED);
		}

		textColorNormal = a
				.getColorStateList(R.styleable.ImageTextView_textColorNormal);
		if (textColorNormal == null) {
			textColorNormal = ColorStateList.valueOf(COLOR_NORMAL);
		}

		text = a.getString(R.styleable.ImageTextView_itvText);
		a.recycle();

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.image_text_button, this, true);

		iconView = (ImageView) findViewById(R.id.imageTextView_image);
		redDotView = (ImageView) findViewById(R.id.imageTextView_reddot);
		textView = (TextView) findViewById(R.id.imageTextView_text);

		// focused starts false, so setSelected(false) below changes nothing on screen; these calls
		// are what paint the normal look.
		setText(text);
		setTextColor(textColorNormal);
		setImage(iconNormalRes);
		setSelected(false);

		setOnTouchListener(this);
	}

	/**
	 * Sets the icon as the view's background, so it is drawn to the view's bounds, and resource 0
	 * clears it.
	 */
	public void setImage(int imageResource) {
		if (iconView != null) {
			iconView.setBackgroundResource(imageResource);
		}
	}

	public void setText(String text) {
		// Null text keeps whatever text the layout holds.
		if (textView != null && text != null) {
			textView.setText(text);
		}
	}

	public void setTextColor(ColorStateList colors) {
		if (textView != null) {
			textView.setTextColor(colors);
		}
	}
	
	public void setRedDotVisibility(int visibility) {
		// Takes a View visibility constant such as VISIBLE or GONE.
		redDotView.setVisibility(visibility);
	}

	@Override
	public void setSelected(boolean selected) {
		// Stores the lasting state and makes the look match it.
		this.selected = selected;
		setFocus(selected);
	}

	public void setFocus(boolean focus) {
		if (focused != focus) {
			focused = focus;
			if (textView != null) {
				if (focus) {
					if (textColorSelected != null) {
						textView.setTextColor(textColorSelected);
					}
				} else {
					if (textColorNormal != null) {
						textView.setTextColor(textColorNormal);
					}
				}
			}

			if (iconView != null) {
				if (focus) {
					if (iconSelectedRes != 0) {
						iconView.setBackgroundResource(iconSelectedRes);
					}
				} else {
					if (iconNormalRes != 0) {
						iconView.setBackgroundResource(iconNormalRes);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Highlights on press. When not selected, move follows isPressed, so sliding off restores
		// the normal look, and so do up and cancel: this runs before the view clears its pressed
		// state, and a click that follows selects the tab. Returning false lets click handling
		// still run.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Also runs for a selected tab, where focused is already true and nothing repaints.
			setFocus(true);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!selected) {
				setFocus(event.getAction() == MotionEvent.ACTION_MOVE && v.isPressed());
			}
			break;
		}
		return false;
	}
}
