/*
 * Holds the views of one conversation row. LittleNoteAdapter fills these fields after inflating a
 * conversation row; footer holders leave them all null.
 */
package com.obtevex.module.littlenote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class ConversationViewHolder extends RecyclerView.ViewHolder {
    public TextView timeText;
    public TextView messageText;
    public TextView nameText;
    public ImageView avatarImage;
    public ImageButton avatarButton;
    public ImageView unreadBadge;

    public ConversationViewHolder(View convertView) {
        super(convertView);
    }
}
