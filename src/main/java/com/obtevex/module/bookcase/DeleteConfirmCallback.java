/*
 * Runs when the user confirms a delete: it sends a DeleteBookRequest for the book's id and
 * registers a DeleteRequestCallback, so that a success removes the book from the adapter's list.
 */
package com.obtevex.module.bookcase;

import com.obtevex.data.result.info.BookInfo;
import com.obtevex.dialog.ConfirmCallback;
import com.obtevex.request.DeleteBookRequest;

final class DeleteConfirmCallback implements ConfirmCallback {
    final DeleteBookClickListener listener;
    private final BookInfo book;

    DeleteConfirmCallback(DeleteBookClickListener listener, BookInfo book) {
        this.listener = listener;
        this.book = book;
    }

    @Override
    public final void onConfirm() {
        DeleteBookRequest deleteBookRequest = new DeleteBookRequest(book.getBid());
        deleteBookRequest.setListener(new DeleteRequestCallback(this, book));
        deleteBookRequest.send(this);
    }
}
