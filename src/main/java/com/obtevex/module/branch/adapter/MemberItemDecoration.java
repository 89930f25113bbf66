/*
 * Gives every item the same margin on all four sides: 10 scaled by DimensionUtils by width for
 * left and right and by height for top and bottom, computed once into static fields when the class
 * loads.
 */
package com.obtevex.module.branch.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtevex.common.util.DimensionUtils;

public final class MemberItemDecoration extends RecyclerView.ItemDecoration {
    private static int bottom;
    private static int left;
    private static int right;
    private static int top;

    static  {
        left = DimensionUtils.scaleWidth(10);
        top = DimensionUtils.scaleHeight(10);
        right = DimensionUtils.scaleWidth(10);
        bottom = DimensionUtils.scaleHeight(10);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.set(left, top, right, bottom);
    }
}
