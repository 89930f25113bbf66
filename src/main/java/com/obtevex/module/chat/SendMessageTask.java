/*
 * Background send for one outgoing message. It passes the message to the session for the peer
 * userId, then to deliverMessage, both on this thread in that order. ChatActivity.onClick starts
 * it after the row is already shown.
 */
package com.obtevex.module.chat;

import com.obtevex.ObteVexApp;

final class SendMessageTask implements Runnable {

    final ChatActivity activity;
    private final ChatMessage message;

    SendMessageTask(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        ObteVexApp.getInstance().getChatSession().sendChatMessage(activity.userId, message);
        ObteVexApp.getInstance().getChatSession().deliverMessage(message);
    }
}
