/*
 * FollowHandler posts this to the UI thread on reply code 4; it toasts that the user is already in
 * the follow list.
 */
package com.obtevex.dialog;

import com.obtevex.common.util.ToastUtils;

final class FollowBlockedRunnable
    implements Runnable {

    final FollowHandler handler;

    FollowBlockedRunnable(FollowHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ToastUtils.showShort("对方已经在您的关注列表里");
    }

}
