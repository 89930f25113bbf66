/*
 * Holds the views of one search result row as public fields. The constructor leaves them all null,
 * so other code must assign them before use.
 */
package com.obtevex.module.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder {

    public NetworkImageView logoImage;
    public ImageButton collectButton;
    public Button joinButton;
    public TextView titleView;
    public TextView addressView;

    public SearchResultViewHolder(View v) {
        super(v);
    }
}
