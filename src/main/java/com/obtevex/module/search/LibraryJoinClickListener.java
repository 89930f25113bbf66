/*
 * Sends a join request for the library id held in the clicked view's tag. It shows a loading
 * dialog, which LibraryJoinCallback hides when the request ends.
 */
package com.obtevex.module.search;

import android.view.View;

import com.obtevex.network.api.ApiClient;

import java.util.HashMap;

final class LibraryJoinClickListener implements View.OnClickListener {

    final BranchListAdapter owner;

    LibraryJoinClickListener(BranchListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a boxed Integer; a null tag throws when unboxed.
        int tag = (Integer) v.getTag();

        HashMap<String, Object> conditions = new HashMap<>();
        conditions.put("libid", tag);

        owner.context.showLoadingDialog(null);
        ApiClient.sendApi("Library.join", conditions, new LibraryJoinCallback(this));
    }
}
