/*
 * Popup that shows a message with a cancel button and a confirm button. initView binds the views,
 * and initData sends both button clicks to onClick. onClick calls the callback's onConfirm only
 * for the confirm button, and it dismisses the popup after either button.
 */
package com.obtevex.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.DimensionUtils;
import com.obtevex.popup.BasePopup;

public final class MessageDialog extends BasePopup<BaseActivity> {

    private String message;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;

    private ConfirmCallback callback;

    public MessageDialog(BaseActivity activity, String message, ConfirmCallback callback) {
        super(activity, R.layout.dialog_message,
            DimensionUtils.scaleWidth(672), DimensionUtils.scaleHeight(310));

        this.message = message;
        this.callback = callback;

        // messageView must already be bound here, so this relies on initView having run inside the
        // super constructor. The field has no initializer, so the value initView assigned is kept.
        messageView.setText(this.message);
    }

    @Override
    protected void initView() {
        messageView = (TextView) findView(R.id.id_message_view);
        cancelButton = (Button) findView(R.id.id_cancel_button);
        confirmButton = (Button) findView(R.id.id_confirm_button);

        TouchFeedbackListener.attach(cancelButton, confirmButton);
    }

    @Override
    protected void initData() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null callback both buttons do nothing, and the dialog stays open.
        if (callback != null) {
            if (v.equals(cancelButton)) {
                // cancel only dismisses the dialog
            } else if (v.equals(confirmButton)) {
                callback.onConfirm();
            }

            dismiss();
        }
    }

}
