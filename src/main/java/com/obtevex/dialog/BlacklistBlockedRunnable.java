/*
 * BlacklistHandler posts this to the UI thread on reply code 4; it shows a short toast saying the
 * user is already blacklisted.
 */
package com.obtevex.dialog;

import com.obtevex.common.util.ToastUtils;

final class BlacklistBlockedRunnable
    implements Runnable {

    final BlacklistHandler handler;

    BlacklistBlockedRunnable(BlacklistHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ToastUtils.showShort("对方已经在您的黑名单");
    }

}
