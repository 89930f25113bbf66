package com.obtevex.module.chat;

import android.widget.AbsListView;

/**
 * Starts loading older messages when scrolling stops with the first row visible.
 */
final class ChatScrollListener implements AbsListView.OnScrollListener {

    final ChatActivity activity;

    ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (activity.listView.getFirstVisiblePosition() == 0) {
                    // loadThread keeps history loads to one at a time. It is cleared once the
                    // older rows are in the list, or when there is nothing to load.
                    if (activity.loadThread == null) {
                        activity.loadThread = new Thread(new HistoryLoadTask(activity));
                        activity.loadThread.start();
                    }
                }
                break;
        }
    }
}
