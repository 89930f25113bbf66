/*
 * Handles the reply to a book report: a result of 1 shows a short success toast, while any other
 * result or an error shows nothing.
 */
package com.obtevex.module.bookreport;

import com.obtevex.R;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.result.BookReportBookResult;
import com.obtevex.network.api.ApiCallback;

final class BookReportCallback extends ApiCallback<BookReportBookResult> {
    final BookReportDialog dialog;

    BookReportCallback(BookReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(BookReportBookResult result) {
        if (result.getResult() == 1) {
            ToastUtils.showShort(R.string.ipdateOk);
        }
    }

    @Override
    public final void onError() {
    }
}
