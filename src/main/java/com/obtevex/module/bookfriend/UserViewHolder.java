/*
 * Holds the row views that UserAdapter looks up once in onCreateViewHolder so binding can reuse
 * them. For the footer row these fields stay null.
 */
package com.obtevex.module.bookfriend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class UserViewHolder extends RecyclerView.ViewHolder {
public NetworkImageView avatarView;
public TextView nameView;
public TextView bookCountView;
public ImageButton chatButton;
public Button unblockButton;

public UserViewHolder(View itemView) {
        super(itemView);
        }
}
