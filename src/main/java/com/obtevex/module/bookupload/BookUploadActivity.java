/*
 * Lets the user pick a cover photo and enter a name, then creates the book in two network steps.
 * First the cover bytes are posted as a multipart file. On success, PhotoUploadCallback passes the
 * returned url to uploadBookInfo, whose BookUploadCallback reports back through onUploadSucceeded
 * or onUploadFailed. Helper classes in this package reach the package-private fields directly:
 * BookCoverCallback fills coverPath and the preview, and CancelRequestsListener cancels
 * bookUploadRequest and bookRequest when the loading dialog is cancelled. initEvents relies on the
 * views that initViews finds, so initViews must run first.
 */
package com.obtevex.module.bookupload;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.obtevex.R;
import com.obtevex.activity.base.PhotoChooserBaseActivity;
import com.obtevex.common.CallbackHandler;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.FileUtils;
import com.obtevex.common.util.KeyboardUtils;
import com.obtevex.common.util.StringUtils;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.common.widget.MessageSource;
import com.obtevex.data.AppConfig;
import com.obtevex.dialog.PhotoChooserDialog;
import com.obtevex.module.bookcase.SelfBookcaseFragment;
import com.obtevex.network.api.ApiClient;
import com.obtevex.network.api.FormFile;

import java.io.File;
import java.util.HashMap;

/**
 * Activity for users to upload new book to the system.
 */
public class BookUploadActivity extends PhotoChooserBaseActivity implements View.OnClickListener {

    /**
     * Path for the chosen cover picture.
     */
    String coverPath;

    /**
     * Button to return to previous screen.
     */
    private Button backButton;

    /**
     * Button to submit this request.
     */
    private Button submitButton;

    /**
     * The EditText for book's name.
     */
    private EditText bookNameInput;

    /**
     * Layout container for chosen book's cover picture.
     */
    ViewGroup coverContainer;

    /**
     * The placeholder image shown when there is no cover picture chosen.
     */
    ImageView coverPlaceholder;

    /**
     * Request uploading the cover picture.
     */
    Request bookUploadRequest;

    /**
     * Request creating new book.
     */
    Request bookRequest;

    /**
     * The layout must be set before the lookups below, because they search this layout for their
     * views.
     */
    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_book_upload);

        // Finds views.
        coverContainer = (ViewGroup) findViewById(R.id.layout_choose_pic);
        coverPlaceholder = (ImageView) findViewById(R.id.iv_cover_default);

        backButton = (Button) findViewById(R.id.btn_back);
        submitButton = (Button) findViewById(R.id.btn_bookupload_submit);
        bookNameInput = (EditText) findViewById(R.id.edt_book_upload_name);

        // Attaches touch feedback listeners.
        TouchFeedbackListener.attach(backButton, submitButton);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Passes 550 by 550 to the photo chooser base before any photo is chosen, where
        // CreateBranchActivity passes 500 by 500.
        setOutputSize(550, 550);
        // The registered callback receives the chosen bitmap and stores its saved path in
        // coverPath, which submit requires.
        setPhotoCallback(new BookCoverCallback(this));
    }

    /**
     * All three clicks go to onClick below, which tells them apart by comparing the clicked view.
     */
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
     * Sends the book's name and the uploaded cover url to the server.
     */
    void uploadBookInfo(String bookName, String bookUrl) {
        // This is the second step, reached only after PhotoUploadCallback got result 1 and a
        // non-empty url for the uploaded cover.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bookName", bookName);
        params.put("bookUrl", bookUrl);
        // The request is kept so CancelRequestsListener can cancel it if the loading dialog is
        // dismissed while the book is being created.
        bookRequest = ApiClient.sendApi("Book.uploadBook", params, new BookUploadCallback(this));
    }

    /**
     * Called when the book has been uploaded.
     */
    void onUploadSucceeded() {
        ToastUtils.showLong(R.string.toast_book_upload_success);
        hideLoadingDialog();

        CallbackHandler.getInstance().setListener(MessageSource.SELF);
        // The self bookcase fragment is marked enabled in AppConfig, and listeners are signalled
        // with MessageSource.SELF, before finish closes this screen.
        AppConfig.getInstance().setFragmentEnabled(SelfBookcaseFragment.TAG, true);
        finish();
    }

    /**
     * Called when any step of the upload fails.
     */
    void onUploadFailed() {
        // Reached from a failure or an error in either step. The dialog is hidden but the screen
        // stays open with its cover and name, so the user can submit again.
        ToastUtils.showLong(R.string.toast_book_upload_failed);
        hideLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(coverContainer)) {
            // Creates and shows photo chooser dialogue.
            new PhotoChooserDialog(this, getString(R.string.dlg_book_upload_choose_photo),
                    new BookUploadChooserListener(this)).show();
        } else if (v.equals(submitButton)) {
            // Hides keyboard before acting.
            KeyboardUtils.hideKeyboard(bookNameInput);

            // Validates user input.
            if (StringUtils.isEmpty(coverPath)) {
                // The cover is checked before the name, so each tap shows at most one validation
                // toast.
                ToastUtils.showShort(R.string.toast_book_upload_choose_cover);
            } else {
                // Trimming makes a name of only spaces count as empty, and the length limit below
                // applies to the trimmed text.
                String bookName = bookNameInput.getText().toString().trim();
                if (StringUtils.isEmpty(bookName)) {
                    ToastUtils.showShort(R.string.toast_book_upload_name_empty);
                } else if (bookName.length() > 30) {
                    // length() counts UTF-16 code units, so 30 is the most allowed; a 31-unit name
                    // shows this toast and nothing is sent.
                    ToastUtils.showShort("书名不能超过30个字");
                } else {
                    // The dialog is shown before sending so its cancel listener can reach
                    // whichever of the two stored requests has started.
                    showLoadingDialog(new CancelRequestsListener(this));
                    HashMap<String, Object> params = new HashMap<>();
                    // The first step sends only the platform value plus the cover, as a form file
                    // named book.
                    params.put("platform", AppConfig.getInstance().getPlatform());
                    // The whole cover file is read into memory on this thread before the request
                    // is built. The trimmed bookName travels inside PhotoUploadCallback to the
                    // second step.
                    bookUploadRequest = ApiClient.sendRequest(
                            "http://books.example/app/api/api.php",
                            "Photo.bookUpload",
                            params,
                            new FormFile(
                                    "book",
                                    "book.jpg",
                                    FileUtils.readBytes(new File(coverPath))
                            ),
                            new PhotoUploadCallback(this, bookName)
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
