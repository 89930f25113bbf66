/*
 * Click listener for the submit button that sends the typed text as a SuggestRequest. It attaches
 * FeedbackSubmitCallback so that a successful send confirms and closes the screen.
 */
package com.obtevex.activity;

import android.text.TextUtils;
import android.view.View;

import com.obtevex.common.util.UiHelper;
import com.obtevex.request.SuggestRequest;

final class FeedbackSubmitListener implements View.OnClickListener{

    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity fbActivity) {
        activity = fbActivity;
    }

    @Override
    public final void onClick(View v) {
    	String content = activity.contentInput.getText().toString();
    	// TextUtils.isEmpty is true only for a zero-length string here, so text of only spaces is
    	// still sent. An empty box shows a toast and sends nothing.
    	if (!TextUtils.isEmpty(content)) {
    		SuggestRequest request = new SuggestRequest(content, "test");
	    	request.setListener(new FeedbackSubmitCallback(this));
	        request.enqueue();
    	} else {
    		UiHelper.showCustomToast("不能为空");
    	}
    	
        
    }

  
}
