/*
 * Handles the server reply to an unblock request and, on success, removes that user's row on the
 * UI thread.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.data.result.info.UserFieldInfo;
import com.obtevex.data.result.socket.BlacklistRet;
import com.obtevex.socket.protocol.ResponseHandler;

final class RemoveBlacklistCallback extends ResponseHandler<BlacklistRet> {
final UserAdapter adapter;
private final UserFieldInfo user;

RemoveBlacklistCallback(UserAdapter adapter, String requestKey, UserFieldInfo user) {
        super(770, requestKey);
        this.adapter = adapter;
        this.user = user;
        }

@Override
    public final void onResult(BlacklistRet ret) {
        // Only a return code of 0 removes the row, and any other code leaves the list unchanged.
        if (ret.getRet() == 0) {
adapter.activity.runOnUiThread(new RemoveUserTask(this, user));
        }
        }
}
