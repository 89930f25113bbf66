/*
 * Opens a chat with the user whose chat button was tapped in the followed-users list.
 */
package com.obtevex.module.bookfriend;

import android.view.View;

import com.obtevex.module.chat.ChatActivity;

final class OpenChatClickListener implements View.OnClickListener {
final UserAdapter adapter;

OpenChatClickListener(UserAdapter adapter) {
this.adapter = adapter;
        }

@Override
    public final void onClick(View v) {
        int uid = (Integer) v.getTag();
        // The uid comes from the button's tag set when the row was bound, and ids of zero or less
        // are ignored.
        if (uid > 0) {
        ChatActivity.startWithUserId(adapter.activity, uid);
        }
        }
}
