/*
 * Popup with a title and two buttons that lets the user pick the camera or the album. initView
 * binds the views, and initData sends both clicks to onClick. onClick passes the matching choice
 * to the callback and then dismisses the popup.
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

public final class PhotoChooserDialog extends BasePopup<BaseActivity> {

    private String title;
    private TextView titleView;
    private Button cameraButton;
    private Button albumButton;

    private PhotoChooserCallback callback;

    public PhotoChooserDialog(BaseActivity activity, String title, PhotoChooserCallback callback) {
        super(activity, R.layout.dialog_photo_chooser,
            DimensionUtils.scaleWidth(672), DimensionUtils.scaleHeight(310));

        this.title = title;
        this.callback = callback;

        // titleView must already be bound here, so this relies on initView having run inside the
        // super constructor. The field has no initializer, so that assignment is kept.
        titleView.setText(this.title);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findView(R.id.id_title_view);
        cameraButton = (Button) findView(R.id.id_camera_button);
        albumButton = (Button) findView(R.id.id_album_button);

        TouchFeedbackListener.attach(cameraButton, albumButton);
    }

    @Override
    protected void initData() {
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null callback, clicks do nothing and the popup stays open.
        if (callback != null) {
            if (v.equals(cameraButton)) {
                callback.onCameraSelected();
            } else if (v.equals(albumButton)) {
                callback.onAlbumSelected();
            }

            dismiss();
        }
    }

}
