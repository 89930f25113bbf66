/*
 * Serves both row kinds of BranchLibsAdapter: library rows fill every view field except
 * createButton, and the create row fills only createButton, leaving the rest null.
 */
package com.obtevex.module.branch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class LibViewHolder extends RecyclerView.ViewHolder
{
  public Button createButton;
  public ImageButton detailsButton;
  public TextView infoView;
  public NetworkImageView iconView;
  public TextView nameView;
  public TextView optionsView;

  public LibViewHolder(View itemView)
  {
    super(itemView);
  }
}
