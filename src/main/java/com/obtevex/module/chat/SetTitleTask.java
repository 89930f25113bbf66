package com.obtevex.module.chat;

/**
 * Writes the fetched nickname into the title view on the UI thread.
 */
final class SetTitleTask implements Runnable {

    final UserInfoCallback outer;
    private final String nickname;

    SetTitleTask(UserInfoCallback outer, String nickname) {
        this.outer = outer;
        this.nickname = nickname;
    }

    @Override
    public final void run() {
        outer.activity.titleView.setText(nickname);
    }
}
