/*
 * Posted by markFailedById to redraw the list on the UI thread.
 */
package com.obtevex.module.chat;

final class NotifyOnBlockTask implements Runnable {

    final ChatAdapter adapter;

    NotifyOnBlockTask(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
