/*
 * Login screen offering Sina Weibo, WeChat and QQ sign-in plus a close button. The base activity's
 * hooks set up the layout, initialise the sharing SDK and attach click handlers. A click on a
 * platform button maps it to that platform's SDK name and hands it to LoginManager.login with a
 * LoginResultCallback, which closes this screen with result code 1 once the server login succeeds.
 */
package com.obtevex.module.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup sinaWeiboButton;
    private ViewGroup wechatButton;
    private ViewGroup qqButton;

    private Button closeButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);

        sinaWeiboButton = (ViewGroup) findViewById(R.id.sina_button);
        wechatButton = (ViewGroup) findViewById(R.id.wechat_button);
        qqButton = (ViewGroup) findViewById(R.id.qq_button);
        closeButton = (Button) findViewById(R.id.back_button);

        // Touch feedback is attached to all four controls here; the click listeners are attached
        // later in initEvents, which relies on the fields found above.
        TouchFeedbackListener.attach(
                sinaWeiboButton, wechatButton, qqButton, closeButton);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ShareSDK.initSDK(this);
    }

    @Override
    protected void initEvents() {
        sinaWeiboButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void updateViews() {
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            finish();
        }
        else {
            String platformName = null;
            if (v.equals(sinaWeiboButton)) {
                platformName = SinaWeibo.NAME;
            }
            else if (v.equals(wechatButton)) {
                platformName = Wechat.NAME;
            }
            else if (v.equals(qqButton)) {
                platformName = QQ.NAME;
            }

            // If v matches none of the three platform buttons, platformName is still null when it
            // is passed on.
            LoginManager.getInstance().login(platformName, new LoginResultCallback(this));
        }
    }
}
