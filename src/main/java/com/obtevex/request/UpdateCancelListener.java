/*
 * Cancel button handler for the update dialog. It closes the dialog and records that the update
 * was declined.
 */
package com.obtevex.request;

import android.app.Dialog;
import android.view.View;

final class UpdateCancelListener implements View.OnClickListener
{
    private final Dialog dialog;
    final ApkUpdateRequest owner;
    
    UpdateCancelListener(ApkUpdateRequest request, Dialog dialog)
    {
        owner = request;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        // confirmed is only stored here; no download is started.
        owner.confirmed = false;
    }
}
