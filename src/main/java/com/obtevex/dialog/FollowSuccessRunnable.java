/*
 * FollowHandler posts this to the UI thread on reply code 0; it shows the follow-success toast.
 */
package com.obtevex.dialog;

import com.obtevex.common.util.ToastUtils;

final class FollowSuccessRunnable
    implements Runnable {

    final FollowHandler handler;

    FollowSuccessRunnable(FollowHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ToastUtils.showShort("关注成功");
    }

}
