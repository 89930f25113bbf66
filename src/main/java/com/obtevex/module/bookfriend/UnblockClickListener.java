/*
 * Sends a request to take the tapped user off the blacklist, with a RemoveBlacklistCallback that
 * drops the row on success.
 */
package com.obtevex.module.bookfriend;

import android.view.View;

import com.obtevex.ObteVexApp;
import com.obtevex.data.result.info.UserFieldInfo;

final class UnblockClickListener implements View.OnClickListener {
final UserAdapter adapter;

UnblockClickListener(UserAdapter adapter) {
this.adapter = adapter;
        }

@Override
    public final void onClick(View v) {
UserFieldInfo user = (UserFieldInfo) v.getTag();
        if (user != null) {
        int toId = user.getUid();
        // The request key joins the uid with the same 2 passed as the second argument, so uid 15
        // gives "15#2".
        ObteVexApp.getInstance().getChatSession().requestBlacklist(toId, 2, new RemoveBlacklistCallback(adapter, toId + "#2", user));
        }
        }
}
