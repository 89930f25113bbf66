/*
 * Posted by markBlockedById to redraw the list on the UI thread.
 */
package com.obtevex.module.chat;

final class NotifyOnRecallTask implements Runnable {

    final ChatAdapter adapter;

    NotifyOnRecallTask(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
