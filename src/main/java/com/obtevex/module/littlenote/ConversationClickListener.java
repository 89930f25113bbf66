/*
 * Opens the chat for a tapped conversation row, using the ChatMessage the adapter stored in the
 * button's tag.
 */
package com.obtevex.module.littlenote;

import android.view.View;

import com.obtevex.module.chat.ChatActivity;
import com.obtevex.module.chat.ChatMessage;

final class ConversationClickListener implements View.OnClickListener {
    final LittleNoteAdapter adapter;

    ConversationClickListener(LittleNoteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ChatMessage message = (ChatMessage) view.getTag();
        if (message != null) {
            String cid = message.getCid();
            // The message is marked read and the list redrawn before the chat starts, so the row's
            // unread badge is hidden on its next bind.
            message.markRead();
            adapter.notifyDataSetChanged();
            ChatActivity.start(adapter.activity, cid);
        }
    }
}
