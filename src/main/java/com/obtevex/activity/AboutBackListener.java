/*
 * Click listener that finishes the AboutActivity it was built with, closing the about screen.
 */
package com.obtevex.activity;

import android.view.View;

final class AboutBackListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutBackListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
