/*
 * Handles a row's delete button: it reads the row's BookInfo from the button tag and asks for
 * confirmation in a MessageDialog, whose callback then carries out the deletion.
 */
package com.obtevex.module.bookcase;

import android.view.View;

import com.obtevex.dialog.MessageDialog;
import com.obtevex.data.result.info.BookInfo;

final class DeleteBookClickListener implements View.OnClickListener {
    final BookCaseAdapter adapter;

    DeleteBookClickListener(BookCaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        final BookInfo book = (BookInfo) v.getTag();
        final MessageDialog confirmDialog;

        confirmDialog = new MessageDialog(adapter.activity, "真的要删除这本好书吗", new DeleteConfirmCallback(this, book));
        confirmDialog.show();
    }
}
