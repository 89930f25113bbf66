/*
 * Click listener for the back button that finishes the ThankActivity it was given.
 */
package com.obtevex.activity;

import android.view.View;

final class ThankBackListener implements View.OnClickListener {

    final ThankActivity activity;

    ThankBackListener(ThankActivity thankActivity) {
        activity = thankActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
