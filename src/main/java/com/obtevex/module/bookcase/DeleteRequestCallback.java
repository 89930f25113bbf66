/*
 * Reacts to the delete request's outcome: on success it removes the book from the adapter's list
 * under the adapter lock and redraws, and on error nothing changes.
 */
package com.obtevex.module.bookcase;

import com.obtevex.data.result.info.BookInfo;
import com.obtevex.request.ResultListener;

final class DeleteRequestCallback implements ResultListener {
    final DeleteConfirmCallback confirm;
    private final BookInfo book;

    DeleteRequestCallback(DeleteConfirmCallback confirm, BookInfo book) {
        this.confirm = confirm;
        this.book = book;
    }

    @Override
    public final void onSuccess() {
        synchronized (confirm.listener.adapter.lock) {
            // The BookInfo came from the row tag, which was taken from this list, so
            // remove(Object) finds it.
            confirm.listener.adapter.books.remove(book);
        }
        confirm.listener.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError() {

    }
}
