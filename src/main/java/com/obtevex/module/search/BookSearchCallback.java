/*
 * Handles a fresh book search reply. On result 1 it shows the list and either creates the adapter,
 * the first time, or replaces its books with page mode 1; otherwise it hides the list and toasts
 * the keyword inside a no-match message. Network errors are ignored.
 */
package com.obtevex.module.search;

import android.view.View;

import com.obtevex.R;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.result.BookSearchBookResult;
import com.obtevex.network.api.ApiCallback;

final class BookSearchCallback extends ApiCallback<BookSearchBookResult> {

    final SearchFragment fragment;

    BookSearchCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BookSearchBookResult bookResult) {
        if (bookResult.getResult() == 1) {
            fragment.bookList.setVisibility(View.VISIBLE);
            if (fragment.bookAdapter == null) {
                // The adapter is created only here, so BookLoadMoreListener finds it null until
                // the first successful book search.
                fragment.bookAdapter = new BookListAdapter(fragment.getBaseActivity(), bookResult.getBooks(),
                        (bookResult.getMore() == 1));
                fragment.bookList.setAdapter(fragment.bookAdapter);
            } else {
                fragment.bookAdapter.setBooks(1, bookResult.getBooks(),
                        (bookResult.getMore() == 1));
            }
        }
        else {
            fragment.bookList.setVisibility(View.GONE);
            ToastUtils.showLong(String.format(
                    fragment.getBaseActivity().getString(
                            R.string.no_book_containing), fragment.keyword));
        }
    }

    @Override
    public void onError() {
        // do nothing
    }
}
