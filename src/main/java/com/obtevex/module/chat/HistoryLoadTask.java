package com.obtevex.module.chat;

import com.obtevex.cache.MessageStore;

import java.util.List;

/**
 * Loads messages older than the oldest shown row, on a background thread.
 */
final class HistoryLoadTask implements Runnable {

    final ChatActivity activity;

    HistoryLoadTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChatMessage firstMessage = activity.adapter.getOldestMessage();
        // With an empty list, or a top row not read from the store (seqId 0), there is no seqId to
        // page from, so nothing is loaded.
        if (firstMessage != null && firstMessage.getSeqId() > 0) {
            int lastSeqId = firstMessage.getSeqId();
            List<ChatMessage> historyMessages = MessageStore.getInstance().loadMessages(activity.cid, lastSeqId);
            activity.runOnUiThread(new HistoryAppendTask(this, historyMessages));
        } else {
            // Cleared here, or after the append, so the next scroll to the top can start another
            // load that pages from the new top row.
            activity.loadThread = null;
        }

    }
}
