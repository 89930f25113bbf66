/*
 * Serves all three member row kinds: member rows set the icon, name and delete views, the edit row
 * sets editButton, the quit row sets quitButton; the others stay null.
 */
package com.obtevex.module.branch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class MemberViewHolder extends RecyclerView.ViewHolder
{
  public Button editButton;
  public ImageView deleteView;
  public NetworkImageView iconView;
  public TextView nameView;
  public Button quitButton;

  public MemberViewHolder(View itemView)
  {
    super(itemView);
  }
}
