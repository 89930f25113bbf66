/*
 * Holds the icon, name and info views of the branch header row, which createHeaderViewHolder fills
 * in after construction.
 */
package com.obtevex.module.branch.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.common.adapter.BookViewHolder;

final class BranchHeaderViewHolder extends BookViewHolder
{
  public TextView infoView;
  public NetworkImageView iconView;
  public TextView nameView;

  public BranchHeaderViewHolder(View itemView)
  {
    super(itemView);
  }
}
