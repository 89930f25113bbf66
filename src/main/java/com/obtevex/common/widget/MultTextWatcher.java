/*
 * Parses the text again after every change by calling MultTextView.setMultText.
 */
package com.obtevex.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class MultTextWatcher implements TextWatcher {
    final MultTextView textView;

    MultTextWatcher(MultTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // no-op
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // no-op
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // When setMultText applies its result, this fires again, but the text then has no tags, so
        // the second pass returns without setting text.
        textView.setMultText(textView.getText());
    }
}
