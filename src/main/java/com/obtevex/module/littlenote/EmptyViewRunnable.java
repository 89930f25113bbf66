/*
 * Shows the empty-list text when the loaded conversation list is null or has no entries, and hides
 * it otherwise. It is posted to the UI thread because it changes a view.
 */
package com.obtevex.module.littlenote;

import android.view.View;

import java.util.List;

final class EmptyViewRunnable implements Runnable {
    private final List conversations;
    final LittleNoteFragment fragment;

    EmptyViewRunnable(LittleNoteFragment fragment, List conversations) {
        this.fragment = fragment;
        this.conversations = conversations;
    }

    @Override
    public void run() {
        if (conversations != null && conversations.size() > 0) {
            fragment.emptyText.setVisibility(View.GONE);
        } else {
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
