/*
 * Caches one row's child views so getView skips repeated lookups. progressView and blockedView are
 * set only for outgoing rows and stay null otherwise.
 */
package com.obtevex.module.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {

    final ChatAdapter adapter;

    ViewHolder(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView timeView;
    public TextView contentView;
    public ImageView avatarView;
    public ProgressBar progressView;
    public TextView blockedView;
}
