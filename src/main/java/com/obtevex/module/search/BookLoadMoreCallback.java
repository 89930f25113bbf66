/*
 * Appends a further page of book search results to the fragment's adapter with page mode 0. The
 * loading indicator is stopped first on success and on error alike, and the reply's more flag is
 * passed as true only when it equals 1.
 */
package com.obtevex.module.search;

import com.obtevex.data.result.BookSearchBookResult;
import com.obtevex.network.api.ApiCallback;

final class BookLoadMoreCallback extends ApiCallback<BookSearchBookResult> {

    final SearchFragment fragment;

    BookLoadMoreCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BookSearchBookResult bookResult) {
        fragment.bookList.setLoadingMore(false);
        if (bookResult.getResult() == 1) {
            if (fragment.bookAdapter != null) {
                fragment.bookAdapter.setBooks(0, bookResult.getBooks(),
                        (bookResult.getMore() == 1));
            }
        }
    }

    @Override
    public void onError() {
        fragment.bookList.setLoadingMore(false);
    }
}
