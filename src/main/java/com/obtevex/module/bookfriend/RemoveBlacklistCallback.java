package com.obtevex.module.bookfriend;

import com.obtevex.data.result.info.UserFieldInfo;
import com.obtevex.data.result.socket.BaseSocketRet;
import com.obtevex.data.result.socket.BlacklistRet;
import com.obtevex.socket.protocol.ResponseHandler;

final class RemoveBlacklistCallback extends ResponseHandler {
final UserAdapter adapter;
private final UserFieldInfo user;

RemoveBlacklistCallback(UserAdapter useradapter, String s, UserFieldInfo userfieldinfo) {
        super(770, s);
        adapter = useradapter;
        user = userfieldinfo;
        }

@Override
    public final void onResponse(BaseSocketRet r) {
        BlacklistRet ret = (BlacklistRet) r;
        // Only return code 0 removes the row. Any other code leaves the list unchanged and shows
        // no message.
        if (ret.getRet() == 0) {
adapter.activity.runOnUiThread(new RemoveUserTask(this, user));
        }
        }
}
