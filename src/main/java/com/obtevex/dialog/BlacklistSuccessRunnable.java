/*
 * BlacklistHandler posts this to the UI thread on reply code 0; it shows the blacklist-success
 * toast.
 */
package com.obtevex.dialog;

import com.obtevex.common.util.ToastUtils;

final class BlacklistSuccessRunnable
    implements Runnable {

    final BlacklistHandler handler;

    BlacklistSuccessRunnable(BlacklistHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ToastUtils.showShort("拉黑成功");
    }

}
