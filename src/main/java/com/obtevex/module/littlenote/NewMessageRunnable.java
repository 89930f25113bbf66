/*
 * Applies an incoming chat message on the UI thread. Its conversation moves to the top of the
 * list, and the empty text is hidden because a message has arrived.
 */
package com.obtevex.module.littlenote;

import android.view.View;

import com.obtevex.module.chat.ChatMessage;

final class NewMessageRunnable implements Runnable {
    private final ChatMessage message;
    final LittleNoteFragment fragment;

    NewMessageRunnable(LittleNoteFragment fragment, ChatMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.moveConversationToTop(message);
        }

        if (fragment.emptyText != null) {
            fragment.emptyText.setVisibility(View.GONE);
        }
    }
}
