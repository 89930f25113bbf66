/*
 * Handles the reply to a library join request. On success it shows a long toast, and on either
 * outcome it hides the loading dialog that the join click opened.
 */
package com.obtevex.module.search;

import com.obtevex.R;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.result.LibraryJoinResult;
import com.obtevex.network.api.ApiCallback;

final class LibraryJoinCallback extends ApiCallback<LibraryJoinResult> {

    final LibraryJoinClickListener owner;

    LibraryJoinCallback(LibraryJoinClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(LibraryJoinResult response) {
        ToastUtils.showLong(R.string.join_success);
        owner.owner.context.hideLoadingDialog();
    }

    @Override
    public final void onError() {
        owner.owner.context.hideLoadingDialog();
    }
}
