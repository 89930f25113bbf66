/*
 * Popup that lets the user report a book for one of four reasons. initView collects the four
 * buttons in a fixed order and initData makes the popup their click listener. A click on one
 * checks login, sends the button's index with the book's ids through BookReportApi and closes the
 * popup.
 */
package com.obtevex.module.bookreport;

import android.view.View;
import android.widget.Button;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.DimensionUtils;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.popup.BasePopup;
import com.obtevex.module.login.LoginManager;

public final class BookReportDialog extends BasePopup<BaseActivity> {
    private Button[] buttons; // 按钮
    private BookInfo book; // 举报的书籍信息

    public BookReportDialog(final BaseActivity activity, final BookInfo book) {
        super(activity, R.layout.dialog_report, DimensionUtils.scaleWidth(672), DimensionUtils.scaleHeight(490));
        this.book = book;
    }

    @Override
    protected final void initView() {
        // The index in this array is the type sent, so btn_plagiarism sends 0 and btn_spam sends
        // 3; reordering changes what is reported.
        buttons = new Button[4];
        buttons[0] = (Button) findView(R.id.btn_plagiarism);
        buttons[1] = (Button) findView(R.id.btn_porn);
        buttons[2] = (Button) findView(R.id.btn_illegal);
        buttons[3] = (Button) findView(R.id.btn_spam);
        TouchFeedbackListener.attach(buttons);
    }

    @Override
    protected final void initData() {
        for (Button button : buttons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(final View v) {
        // the index of the pressed button is sent as the report type
        for (int i = 0; i < buttons.length; i++) {
            if (v.equals(buttons[i])) {
                if (LoginManager.requireLogin(activity)) {
                    if (book != null) {
                        BookReportApi.prepare();
                        BookReportApi.reportBook(book.getBid(), book.getUid(), i, new BookReportCallback(this));
                    }
                }
            }
        }
        // Dismissed after any click, including when login is required or the book is null, in
        // which case no report is sent.
        this.dismiss();
    }
}
