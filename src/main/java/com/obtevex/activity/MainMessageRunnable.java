/*
 * Runs on the UI thread for each incoming chat message. It shows the red dot on the message tab
 * only when the message is unread and the page on screen is not page 1, the LittleNoteFragment
 * that initData adds second.
 */
package com.obtevex.activity;

import com.obtevex.common.widget.MessageSource;
import com.obtevex.module.chat.ChatMessage;

final class MainMessageRunnable implements Runnable {

    final MainActivity activity;

    private final ChatMessage message;

    MainMessageRunnable(MainActivity mainActivity, ChatMessage chatMessage) {
        activity = mainActivity;
        message = chatMessage;
    }

    @Override
    public final void run() {
		if (!message.isRead() && activity.viewPager.getCurrentItem() != 1) {
            activity.bottomPanel.setRedVisibility(MessageSource.MSG);
        }
    }
}
