/*
 * Sets the chat title to the nickname from UserInfoCallback; it is posted through runOnUiThread
 * because views are changed on the UI thread.
 */
package com.obtevex.module.chat;

final class SetTitleTask implements Runnable {

    final UserInfoCallback callback;
    private final String nickname;

    SetTitleTask(UserInfoCallback callback, String nickname) {
        this.callback = callback;
        this.nickname = nickname;
    }

    @Override
    public final void run() {
        callback.activity.titleView.setText(nickname);
    }
}
