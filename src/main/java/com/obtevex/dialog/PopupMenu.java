/*
 * Popup with two entries, upload a book and create a branch, and each one is gated by a login
 * check. A click goes ahead only when LoginManager.requireLogin returns true for the activity. The
 * popup then dismisses before the target screen opens.
 */
package com.obtevex.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.DimensionUtils;
import com.obtevex.popup.BasePopup;
import com.obtevex.module.bookupload.BookUploadActivity;
import com.obtevex.module.branch.CreateBranchActivity;
import com.obtevex.module.login.LoginManager;

public final class PopupMenu
    extends BasePopup<BaseActivity> {

    private Button uploadButton;
    private Button createBranchButton;

    public PopupMenu(BaseActivity activity) {
        super(activity, R.layout.dialog_popup_menu,
            DimensionUtils.scaleWidth(672), DimensionUtils.scaleHeight(330));
    }

    @Override
    protected void initView() {
        uploadButton = (Button) findView(R.id.id_upload_button);
        createBranchButton = (Button) findView(R.id.id_create_branch_button);

        TouchFeedbackListener.attach(uploadButton, createBranchButton);
    }

    @Override
    protected void initData() {
        uploadButton.setOnClickListener(this);
        createBranchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(uploadButton)) {
            // When requireLogin returns false, the popup stays open and no screen starts.
            if (LoginManager.requireLogin(activity)) {
                dismiss();

                // This is a plain explicit intent with no extras. The branch entry goes through
                // CreateBranchActivity.start instead.
                Intent intent = new Intent(activity, BookUploadActivity.class);
                activity.startActivity(intent);
            }
        } else if (v.equals(createBranchButton)) {
            if (LoginManager.requireLogin(activity)) {
                dismiss();

                CreateBranchActivity.start(activity);
            }
        }
    }

}
