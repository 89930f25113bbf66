/*
 * Holds the avatar, nickname and info views of the other-user header row; a footer built from this
 * class leaves all three null.
 */
package com.obtevex.module.bookcase;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.common.adapter.BookViewHolder;

final class UserInfoViewHolder extends BookViewHolder {
    public NetworkImageView avatar;
    public TextView nickText;
    public TextView infoText;

    public UserInfoViewHolder(View itemView) {
        super(itemView);
    }
}
