/*
 * Runs once deletion of a conversation is confirmed. It removes the conversation from MessageStore
 * by id, then calls the fragment's startBackgroundLoad; the adapter's own list is not edited here.
 */
package com.obtevex.module.littlenote;

import com.obtevex.cache.MessageStore;
import com.obtevex.dialog.ConfirmCallback;

final class DeleteConversationCallback implements ConfirmCallback {
    private final String conversationId;
    final ConversationLongClickListener listener;

    DeleteConversationCallback(ConversationLongClickListener listener, String conversationId) {
        this.listener = listener;
        this.conversationId = conversationId;
    }

    @Override
    public void onConfirm() {
        MessageStore.getInstance().deleteConversation(conversationId);
        listener.adapter.fragment.startBackgroundLoad();
    }
}
