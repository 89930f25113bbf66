package com.xys.lib_tv_fullhtml;

import android.graphics.drawable.Drawable;

/**
 * Interface for Drawable providers.
 */
public interface DrawableProvider {
    /**
     * The interface sets no rule on whether each call returns a new or cached drawable.
     */
    Drawable getDrawable();
}
