/*
 * Holds the views of one bookcase row; header and footer holders leave all four fields null, and
 * only book rows fill them in onCreateViewHolder.
 */
package com.obtevex.module.bookcase;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class BookItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView coverImage;
    public Button editButton;
    public Button deleteButton;

    public BookItemViewHolder(View itemView) {
        super(itemView);
    }
}
