/*
 * Flips the members adapter between NORMAL and DELETE modes, then rebinds every row from 0 to the
 * item count so each member's delete icon is shown or hidden under the new mode.
 */
package com.obtevex.module.branch.adapter;

import android.view.View;

final class EditToggleListener implements android.view.View.OnClickListener {
    final BranchMembersAdapter adapter;

    EditToggleListener(BranchMembersAdapter adapter) {
        this.adapter = adapter;
  }

    @Override
    public final void onClick(View view) {
        if (adapter.editMode == EditMode.NORMAL) {
            adapter.editMode = EditMode.DELETE;
        } else if (adapter.editMode == EditMode.DELETE) {
            adapter.editMode = EditMode.NORMAL;
        }
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }
}
