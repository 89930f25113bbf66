/*
 * Takes the reply to the blacklist request that MessageMenuPopup sends, and is registered with 770
 * and the caller's request key. Code 0 sets the book-friend fragment flag to true and posts a
 * success toast. Code 4 posts an already-blacklisted toast. Any other code reaches only
 * Logger.flush. The toasts go through the menu activity's runOnUiThread so that they show on the
 * UI thread.
 */
package com.obtevex.dialog;

import com.obtevex.common.crash.Logger;
import com.obtevex.data.AppConfig;
import com.obtevex.data.result.socket.BlacklistRet;
import com.obtevex.module.bookfriend.BookFriendFragment;
import com.obtevex.socket.protocol.ResponseHandler;

final class BlacklistHandler
    extends ResponseHandler<BlacklistRet> {

    final MessageMenuPopup menu;

    BlacklistHandler(MessageMenuPopup menu, String requestKey) {
        super(770, requestKey);

        this.menu = menu;
    }

    @Override
    public void onResult(BlacklistRet ret) {
        Logger.flush();

        if (ret.getRet() == 0) {
            AppConfig.getInstance().setFragmentEnabled(BookFriendFragment.TAG, true);
            menu.activity.runOnUiThread(new BlacklistSuccessRunnable(this));
        } else if (ret.getRet() == 4) {
            menu.activity.runOnUiThread(new BlacklistBlockedRunnable(this));
        }
    }

}
