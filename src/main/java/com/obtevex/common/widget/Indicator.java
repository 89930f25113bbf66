/*
 * Row of tab views that draws a bar under the current tab's text and, through a ViewPager
 * listener, slides it between tabs as pages scroll. Tab positions live in four package-level
 * arrays, and until they are set every edge reads as 0 and updateIndicator does nothing. Each
 * child's clicks go to a TabClickListener with its index, and text colors switch between a normal
 * and a selected color.
 */
package com.obtevex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.common.util.DimensionUtils;

public class Indicator extends LinearLayout {
	/**
	 * Scaled once when the class loads, from the screen sides reported by ScreenMetrics.
	 */
	private static final int INDICATOR_HEIGHT = DimensionUtils.scaleHeight(4);
	private static final int HORIZONTAL_PADDING = DimensionUtils.scaleWidth(5);
	
	private static final int COLOR_NORMAL = Color.rgb(0x96, 0x96, 0xa0);
	private static final int COLOR_SELECTED = Color.rgb(0x3c, 0xb4, 0xb4);
	
	private int indicatorTop;
	int indicatorLeft;
	int indicatorRight;
	
	private Paint paint;
	
	public ViewPager viewPager;
	
	int[] tabLefts;
	int[] tabRights;
	int[] tabWidths;
	int[] textWidths;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A background, even a transparent one, makes the layout run onDraw; a ViewGroup without
		// one skips drawing itself.
		setBackgroundColor(Color.TRANSPARENT);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator, 0, 0);
		indicatorTop = (int) a.getDimension(R.styleable.Indicator_indicatorTop, 0);
		a.recycle();
		
		paint = new Paint();
		paint.setColor(Color.rgb(0x3c, 0xb4, 0xb4));
		paint.setAntiAlias(true);
		
		getViewTreeObserver().addOnGlobalLayoutListener(new IndicatorLayoutListener(this));
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Starts all tabs in the normal color, and setViewPager later colors tab 0.
		resetTabColors();
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.setOnClickListener(new TabClickListener(this, i));
		}
	}
	
	final int getTabLeft(int index){
		// Centers the text within the tab: a tab at 0 that is 240 wide with 100-wide text gives a
		// left edge of 70 and a right edge of 170.
		if (tabRights != null && tabWidths != null && textWidths != null)
		return tabLefts[index] + (tabWidths[index] - textWidths[index]) / 2;
		else 
			return 0;
	}
	
	final int getTabRight(int index){
		if (tabRights != null && tabWidths != null && textWidths != null)
			return tabRights[index] - (tabWidths[index] - textWidths[index]) / 2;
		else 
			return 0;
	}
	
	/**
	 * Text edges of the pager's current tab, the first tab without a pager.
	 */
	final int getInitialIndicatorLeft(){
		return getTabLeft(viewPager != null ? viewPager.getCurrentItem() : 0);
	}
	
	final int getInitialIndicatorRight(){
		return getTabRight(viewPager != null ? viewPager.getCurrentItem() : 0);
	}
	
	/**
	 * Width in pixels of the view's current text in its own paint, truncated to int.
	 */
	public static int measureTextWidth(TextView view){
		Paint paint = view.getPaint();
        return (int) paint.measureText(view.getText().toString());
	}
	
	public final void updateIndicator(int position, float positionOffset){
		// Offset 0 means the page sits exactly on position, so both ends use the same tab.
		int rightIndex = positionOffset == 0 ? position : position + 1;
		int leftRight = getTabRight(position);
		// An edge of 0 means the tab edges are not known yet, so the bar keeps its place.
		if (leftRight > 0) {
			int rightRight = getTabRight(rightIndex);
			int leftLeft = getTabLeft(position);			
			// Each edge moves linearly toward the next tab: with tab 0's text at 70–170, tab 1's
			// at 310–410 and an offset of 0.5, the bar spans 190–290.
			indicatorLeft = leftLeft + (int) ((getTabLeft(rightIndex)-leftLeft) * positionOffset);
			indicatorRight = leftRight + (int) ((rightRight-leftRight) * positionOffset);		
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The padding widens the bar past the text on each side. onDraw runs before the children
		// draw, so their text paints over the bar.
		Rect rec = new Rect(indicatorLeft-HORIZONTAL_PADDING, indicatorTop, indicatorRight+HORIZONTAL_PADDING, indicatorTop+INDICATOR_HEIGHT);
		canvas.drawRect(rec, paint);
		super.onDraw(canvas);
	}
	
	public final void setViewPager(ViewPager pager){
		this.viewPager = pager;
		pager.addOnPageChangeListener(new IndicatorPageListener(this));
		
		// Starts the pager on the first page; setSelectedTab only recolors one tab, so the others
		// keep their colors.
		pager.setCurrentItem(0);
		setSelectedTab(0);
	}
	
	protected final void setSelectedTab(int position){
		// Children that are not TextViews are left as they are.
		View child = getChildAt(position);
		if(child instanceof TextView){
			((TextView)child).setTextColor(COLOR_SELECTED);
		}
	}
	
	/**
	 * Call this before setSelectedTab to end with a single highlighted tab.
	 */
	final void resetTabColors(){
		for(int i=0;i<getChildCount();i++){
			View child = getChildAt(i);
			if(child instanceof TextView){
				((TextView)child).setTextColor(COLOR_NORMAL);
			}
		}
	}
}
