/*
 * Handles a tap on a bookcase row's edit button: it reads the BookInfo the adapter stored as the
 * button's tag and opens a SharePopup for that book over the adapter's activity.
 */
package com.obtevex.module.bookcase;

import android.view.View;

import com.obtevex.data.result.info.BookInfo;
import com.obtevex.dialog.SharePopup;

final class BookActionClickListener implements View.OnClickListener {
    final BookCaseAdapter adapter;

    BookActionClickListener(BookCaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        final BookInfo book;
        final SharePopup actionDialog;

        book = (BookInfo) v.getTag();
        actionDialog = new SharePopup(adapter.activity, book);
        actionDialog.show();
    }
}
