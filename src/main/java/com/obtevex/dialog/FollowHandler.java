/*
 * Takes the reply to the follow request that MessageMenuPopup sends, and is registered with 769
 * and the caller's request key. Code 0 sets the book-friend fragment flag to true and posts a
 * success toast. Code 4 posts an already-followed toast. Any other code reaches only Logger.flush.
 * The toasts go through the menu activity's runOnUiThread so that they show on the UI thread.
 */
package com.obtevex.dialog;

import com.obtevex.common.crash.Logger;
import com.obtevex.data.AppConfig;
import com.obtevex.data.result.socket.FollowRet;
import com.obtevex.module.bookfriend.BookFriendFragment;
import com.obtevex.socket.protocol.ResponseHandler;

final class FollowHandler
    extends ResponseHandler<FollowRet> {

    final MessageMenuPopup menu;

    FollowHandler(MessageMenuPopup menu, String requestKey) {
        super(769, requestKey);

        this.menu = menu;
    }

    @Override
    public void onResult(FollowRet ret) {
        Logger.flush();

        if (ret.getRet() == 0) {
            AppConfig.getInstance().setFragmentEnabled(BookFriendFragment.TAG, true);
            menu.activity.runOnUiThread(new FollowSuccessRunnable(this));
        } else if (ret.getRet() == 4) {
            menu.activity.runOnUiThread(new FollowBlockedRunnable(this));
        }
    }

}
