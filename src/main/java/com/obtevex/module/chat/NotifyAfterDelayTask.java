/*
 * Posted by addMessageDelayed to redraw the list one second after a send.
 */
package com.obtevex.module.chat;

final class NotifyAfterDelayTask implements Runnable {

    final ChatAdapter adapter;

    NotifyAfterDelayTask(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
