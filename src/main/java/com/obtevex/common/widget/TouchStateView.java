/*
 * A TextView that sets the shared TouchFeedbackListener instance as its touch listener.
 */
package com.obtevex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtevex.common.TouchFeedbackListener;

public class TouchStateView extends TextView {
    public TouchStateView(Context context) {
        this(context, null);
    }

    public TouchStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor chains here, so the listener is always set, and a later
        // setOnTouchListener call replaces it.
        setOnTouchListener(TouchFeedbackListener.getInstance());
    }

}
