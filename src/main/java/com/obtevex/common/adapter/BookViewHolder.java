/*
 * Caches the child views of one book row; BookAdapter fills these public fields after inflating
 * item_book, while header and footer holders built by subclasses set only what they assign.
 */
package com.obtevex.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BookViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView distanceView;
    public ImageView coverView;
    public Button ownerButton;
    public ImageView bookmarkView;
    public Button chatButton;
    public Button actionButton;

    public BookViewHolder(View itemView) {
        super(itemView);
    }

}
