/*
 * Appends one received message to the activity's adapter. It is posted through runOnUiThread so
 * the list changes on the UI thread.
 */
package com.obtevex.module.chat;

final class AddMessageTask implements Runnable {

    final ChatActivity activity;
    private final ChatMessage message;

    AddMessageTask(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        activity.adapter.addMessage(message);
    }
}
