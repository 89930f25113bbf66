/*
 * Runs on the UI thread after a history load. It prepends the older rows, keeps the former top row
 * in view, and then clears loadThread so another load can start.
 */
package com.obtevex.module.chat;

import java.util.List;

final class HistoryAppendTask implements Runnable {

    final HistoryLoadTask task;
    private final List messages;

    HistoryAppendTask(HistoryLoadTask task, List messages) {
        this.task = task;
        this.messages = messages;
    }

    @Override
    public final void run() {
        if (messages != null && messages.size() > 0) {
            task.activity.adapter.prependMessages(messages);
            // Selecting the count of prepended rows keeps the former top row in view. For example,
            // 20 older rows put it at index 20.
            task.activity.listView.setSelection(messages.size());
        }
        task.activity.loadThread = null;
    }
}
