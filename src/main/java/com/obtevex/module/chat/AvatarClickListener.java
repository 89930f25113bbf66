/*
 * ChatAdapter.getView binds this click handler to each row's avatar, and a tap opens the bookcase
 * screen of that row's sender.
 */
package com.obtevex.module.chat;

import android.view.View;

import com.obtevex.data.AppConfig;
import com.obtevex.module.bookcase.OtherBookCaseActivity;

final class AvatarClickListener implements View.OnClickListener {

    final ChatAdapter adapter;
    private final ChatMessage message;

    AvatarClickListener(ChatAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        int senderId = message.getSenderId();
        // Sender id 0 and the current user's own id open nothing, so tapping your own avatar or a
        // row with no sender does nothing.
        if (senderId != 0 && senderId != AppConfig.getInstance().getUid()) {
            OtherBookCaseActivity.start(adapter.activity, senderId);
        }
    }
}
