/*
 * Lets the user create a library from a chosen cover picture and a name, in two network steps.
 * First the picture is posted as a multipart file. Then uploadLibInfo sends the name with the
 * uploaded picture's url, and its LibraryCreateCallback leads to onCreateSucceeded or
 * onCreateFailed. CreateBranchCoverCallback fills coverPath and the preview, and
 * CreateBranchCancelListener cancels uploadRequest and createRequest when the loading dialog is
 * cancelled. Both reach these package-private fields directly. initEvents relies on the views that
 * initViews finds.
 */
package com.obtevex.module.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.obtevex.R;
import com.obtevex.activity.base.PhotoChooserBaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.FileUtils;
import com.obtevex.common.util.KeyboardUtils;
import com.obtevex.common.util.StringUtils;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.AppConfig;
import com.obtevex.dialog.PhotoChooserDialog;
import com.obtevex.network.api.ApiClient;
import com.obtevex.network.api.FormFile;

import java.io.File;
import java.util.HashMap;

public class CreateBranchActivity extends PhotoChooserBaseActivity implements View.OnClickListener {

    /**
     * Path for the chosen cover picture.
     */
    String coverPath;

    /**
     * Button to return to the previous screen.
     */
    private Button backButton;

    /**
     * Button to submit the request.
     */
    private Button submitButton;

    /**
     * EditText containing the input library name.
     */
    private EditText libNameInput;

    /**
     * Layout container for chosen library's cover picture.
     */
    ViewGroup coverContainer;

    /**
     * The placeholder image shown when there is no cover picture chosen.
     */
    ImageView coverPlaceholder;

    /**
     * Request uploading library picture.
     */
    Request uploadRequest;

    /**
     * Request uploading library information.
     */
    Request createRequest;

    /**
     * Starts current activity without parameters.
     */
    public static void start(Activity activity) {
        // This uses a plain startActivity, so no result returns to the caller. On success,
        // onCreateSucceeded marks BranchFragment enabled in AppConfig instead.
        activity.startActivity(new Intent(activity, CreateBranchActivity.class));
    }

    @Override
    protected final void initViews() {
        // Must run before the lookups below, because they search this layout for their views.
        setContentView(R.layout.activity_create_branch);
        coverContainer = (ViewGroup) findViewById(R.id.layout_choose_pic);
        backButton = (Button) findViewById(R.id.btn_back);
        submitButton = (Button) findViewById(R.id.btn_create_branch_submit);
        libNameInput = (EditText) findViewById(R.id.edt_create_branch_name);
        coverPlaceholder = (ImageView) findViewById(R.id.iv_cover_default);

        // Attaches listeners.
        TouchFeedbackListener.attach(backButton, submitButton);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Passes 500 by 500, where BookUploadActivity passes 550 by 550.
        setOutputSize(500, 500);
        // The callback stores the saved picture path in coverPath, which submit requires before
        // anything is sent.
        setPhotoCallback(new CreateBranchCoverCallback(this));
    }

    @Override
    protected final void initEvents() {
        backButton.setOnClickListener(this);
        coverContainer.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void updateViews() {

    }

    /**
     * Sends the library's name and the uploaded picture url to the server.
     */
    void uploadLibInfo(String libName, String libUrl) {
        // This is the second step: libUrl is the url returned by the picture upload.
        HashMap<String, Object> params = new HashMap<>();
        params.put("libName", libName);
        params.put("libUrl", libUrl);
        // Keeping the request in createRequest lets CreateBranchCancelListener cancel it while the
        // dialog is open.
        createRequest = ApiClient.sendApi("Library.create", params, new LibraryCreateCallback(this));
    }

    /**
     * Called when the library has been created.
     */
    void onCreateSucceeded() {
        ToastUtils.showLong(R.string.toast_create_branch_success);
        // The loading dialog opened on submit is hidden in both outcomes, here and in
        // onCreateFailed.
        hideLoadingDialog();
        AppConfig.getInstance().setFragmentEnabled(BranchFragment.TAG, true);
        finish();
    }

    /**
     * Called when any step of the creation fails.
     */
    void onCreateFailed() {
        // The screen stays open with its picture and name, so the user can submit again.
        ToastUtils.showLong(R.string.toast_create_branch_failed);
        hideLoadingDialog();
    }

    /**
     * Compares the clicked view against the three registered views. The cover container opens the
     * chooser; submit validates the input and then starts the picture upload.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(coverContainer)) {
            // Creates and shows photo chooser dialogue.
            PhotoChooserDialog photoChooser = new PhotoChooserDialog(this,
                    getString(R.string.dlg_create_branch_choose_photo),
                    new PhotoSourceListener(this));
            // The dialog's choice goes to PhotoSourceListener, built with this activity.
            photoChooser.show();
        } else if (v.equals(submitButton)) {
            // Hides keyboard before acting.
            KeyboardUtils.hideKeyboard(libNameInput);

            // Validates inputs.
            if (StringUtils.isEmpty(coverPath)) {
                // The picture is checked before the name, so each tap shows at most one toast.
                ToastUtils.showShort(R.string.toast_create_branch_choose_cover);
            } else {
                // Trimming makes a blank name count as empty, and the limit below applies to the
                // trimmed text.
                String libName = libNameInput.getText().toString().trim();
                if (StringUtils.isEmpty(libName)) {
                    ToastUtils.showShort(R.string.toast_create_branch_name_empty);
                } else if (libName.length()>15) {
                    // At most 15 UTF-16 code units are allowed, half the book-name limit; a
                    // 16-unit name shows this toast and nothing is sent.
                    ToastUtils.showShort("分馆名不能超过15个字");
                } else {
                    // Shown before sending, so cancelling the dialog reaches whichever request has
                    // been stored.
                    showLoadingDialog(new CreateBranchCancelListener(this));
                    HashMap<String, Object> params = new HashMap<>();
                    // Fixed values type 1 and act 0 are sent with the current uid, unlike the book
                    // upload, which sends only the platform.
                    params.put("type", 1);
                    params.put("act", 0);
                    params.put("uid", AppConfig.getInstance().getUid());
                    // The trimmed name travels with PhotoUploadCallback to the second step.
                    uploadRequest = ApiClient.sendRequest(
                            "http://books.example/app/api/api.php",
                            "Photo.imageUpload",
                            params,
                            new FormFile(
                                    "icon",
                                    "img.jpg",
                                    FileUtils.readBytes(new File(coverPath))
                            ),
                            new PhotoUploadCallback(this, libName)
                    );
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
