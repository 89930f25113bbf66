/*
 * Removes one user from the adapter's list on the UI thread and redraws the whole list.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.data.result.info.UserFieldInfo;

final class RemoveUserTask implements Runnable {
final RemoveBlacklistCallback callback;
private final UserFieldInfo user;

RemoveUserTask(RemoveBlacklistCallback callback, UserFieldInfo user) {
this.callback = callback;
        this.user = user;
        }

@Override
    public final void run() {
// List.remove(Object) matches by equals against the user taken from the unblock button's tag.
callback.adapter.users.remove(user);
callback.adapter.notifyDataSetChanged();
        }
}
