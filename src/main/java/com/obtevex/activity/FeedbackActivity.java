/*
 * Feedback screen with a text box and submit and back buttons. It only wires the views to their
 * listeners in initViews. Sending the text is done by FeedbackSubmitListener, and closing the
 * screen is done by FeedbackBackListener. start opens the screen from another activity with
 * UiHelper's animated launch.
 */
package com.obtevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.util.UiHelper;

/**
 * 意见反馈页面
 * 
 */
public class FeedbackActivity extends BaseActivity {

	private View  backButton,submitButton;
	
	/**
	 * Package-private so FeedbackSubmitListener can read the typed text directly.
	 */
	EditText contentInput;
	
	@Override
	protected final void initViews() {
	    setContentView(R.layout.activity_feedback);	
	    // 获取的控件
		backButton = findViewById(R.id.btn_back);
		submitButton = findViewById(R.id.btn_submit);
	    contentInput = (EditText)findViewById(R.id.edt_feedback_content);
	    // 添加监听
	    backButton.setOnClickListener(new FeedbackBackListener(this));
	    submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}
	
	public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FeedbackActivity.class);
        UiHelper.startActivityWithAnim(intent, activity);
    }

	@Override
	protected final void initData(Bundle savedInstanceState) {
	}

	@Override
	protected final void initEvents() {
	
	}

	@Override
	protected final void loadData() {
	
	}

	@Override
	protected final void updateViews() {

	}

}
