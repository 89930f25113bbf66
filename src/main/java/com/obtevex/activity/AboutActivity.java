/*
 * Screen that shows the about text held by UserSession as HTML, in a view built at runtime, with a
 * back button that closes it. BaseActivity's hooks set up the layout in initViews and add the
 * content in initData; the other hooks are empty. start opens it from another activity through
 * UiHelper's animated launch.
 */
package com.obtevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.util.UiHelper;
import com.obtevex.data.UserSession;
import com.xys.lib_tv_fullhtml.TextViewForFullHtml;

/**
 * 关于页面
 * 
 */
public class AboutActivity extends BaseActivity {

    private View backButton;
    
    private LinearLayout contentContainer;

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_about);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new AboutBackListener(this));
        contentContainer = (LinearLayout)findViewById(R.id.about_view_container);
    }

    @Override
    protected final void initEvents() {
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {		
		String html = UserSession.getInstance().getAboutHtml();
		// When the session holds null or empty HTML, no view is added and the container stays
		// blank.
		if (!TextUtils.isEmpty(html)) {
			TextViewForFullHtml fullHtml = new TextViewForFullHtml(this);
			fullHtml.loadContent(html);
			contentContainer.addView(fullHtml);
		}
    }

    @Override
    protected final void loadData() {
    }
    
    /**
     * Static, so any activity can open this screen without holding an instance of it.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AboutActivity.class);
        UiHelper.startActivityWithAnim(intent, activity);
    }

    @Override
    protected final void updateViews() {
        
    }

}
