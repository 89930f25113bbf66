/*
 * Splash screen that starts app-wide work in initData: a config request, module start, ShareSDK
 * setup and session restore. It then schedules SplashJumpRunnable to open MainActivity after 2000
 * ms, and cancels that jump in onDestroy if the screen goes away first.
 */
package com.obtevex.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.MainHandler;
import com.obtevex.module.location.ModuleManager;
import com.obtevex.module.login.LoginManager;
import com.obtevex.request.AppConfigRequest;

/**
 * 加载页
 * 
 */
public class SplashActivity extends BaseActivity {

    private TextView splashText;

    /**
     * Kept as one field so the instance posted in initData is the one removed in onDestroy;
     * removeCallbacks matches only that same Runnable object.
     */
    private final Runnable jump = new SplashJumpRunnable(this);

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_splash);
        // 获取加载页控件
        splashText = (TextView) findViewById(R.id.tv_splash_text);
    }

    @Override
    protected final void initEvents() {
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
	    // 获取配置信息
	    new AppConfigRequest().send(this);
        // 开启module
    	ModuleManager.getInstance().start();
    	// sdk初始化
    	ShareSDK.initSDK(this);
    	// 恢复登录信息
    	LoginManager.getInstance().restoreSession();
    	// 2秒后转到主页
        MainHandler.getInstance().postDelayed(jump, 2000);
    }

    @Override
    protected final void loadData() {
    }

    @Override
    protected final void updateViews() {
    }

	@Override
	protected void onDestroy() {
		// 提前离开时不再转到主页
		MainHandler.getInstance().removeCallbacks(jump);
		super.onDestroy();
	}

}
