/*
 * Routes clicks from a book row's buttons, using the position in each view's tag and the view's id
 * to choose the action. The bookmark opens a report dialog, the owner button opens that user's
 * bookcase, chat opens a conversation, and the action button opens a share popup. Chat and action
 * first require LoginManager.requireLogin to return true. Owner and chat show a toast instead of
 * navigating when the book's uid equals the configured uid.
 */
package com.obtevex.common.adapter;

import android.view.View;

import com.obtevex.R;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.AppConfig;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.dialog.SharePopup;
import com.obtevex.module.bookcase.OtherBookCaseActivity;
import com.obtevex.module.bookreport.BookReportDialog;
import com.obtevex.module.chat.ChatActivity;
import com.obtevex.module.login.LoginManager;

final class ItemClickListener implements View.OnClickListener {
    final BookAdapter adapter;

    ItemClickListener(BookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag holds the adapter position set in onBindViewHolder, so it still includes the
        // header offset that getItem removes.
        int position = (Integer) v.getTag();
        if (v.getId() == R.id.imageview_bookmark) {
            BookReportDialog dialog = new BookReportDialog(adapter.activity, adapter.getItem(position));
            dialog.show();
        } else if (v.getId() == R.id.button_owner) {
            BookInfo book = adapter.getItem(position);
            if (book != null) {
                int uid = book.getUid();
                // A book whose uid equals getUid() shows a toast instead of opening a
                // bookcase.
                if (uid == AppConfig.getInstance().getUid()) {
                    ToastUtils.showShort(R.string.toast_canot_get_bookcase_of_self);
                } else {
                    OtherBookCaseActivity.start(adapter.activity, uid);
                }
            }
        } else if (v.getId() == R.id.button_chat) {
            // When requireLogin returns false, this click does nothing further here.
            if (LoginManager.requireLogin(adapter.activity)) {
                BookInfo book = adapter.getItem(position);
                if (book != null) {
                    if (book.getUid() == AppConfig.getInstance().getUid()) {
                        ToastUtils.showShort(R.string.toast_canot_get_bookcase_of_self);
                    } else {
                        ChatActivity.startWithUserId(adapter.activity, adapter.getItem(position).getUid());
                    }
                }
            }
        } else if (v.getId() == R.id.button_action) {
            if (LoginManager.requireLogin(adapter.activity)) {
                BookInfo book = adapter.getItem(position);
                SharePopup dialog = new SharePopup(adapter.activity, book);
                dialog.show();
            }
        }
    }
}
