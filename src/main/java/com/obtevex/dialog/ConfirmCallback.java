/*
 * MessageDialog calls this when its confirm button is clicked, just before the dialog is
 * dismissed.
 */
package com.obtevex.dialog;

public interface ConfirmCallback {

    void onConfirm();

}
