/*
 * Drives sign-in through LoginActivity and its platform buttons against the test server. Each test
 * then checks what the app keeps: AppConfig's uid and login state, the platform name in
 * SharedPrefs, the chat session, and the Manage or bookcase page's views. AppConfig.resetInstance
 * acts like a process restart, dropping in-memory state while saved data stays, and the
 * silent-restore test relies on this. tearDown stops chat so a session opened by one test is not
 * still running in the next.
 */
package com.obtevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.obtevex.ObteVexApp;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.activity.SplashActivity;
import com.obtevex.common.util.SharedPrefs;
import com.obtevex.data.AppConfig;
import com.obtevex.fragment.ManageFragment;
import com.obtevex.module.bookcase.SelfBookcaseFragment;
import com.obtevex.module.login.LoginActivity;
import com.obtevex.module.login.LoginManager;
import com.obtevex.module.login.PlatformLogin;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Sign-in, silent restore, the sign-in result handed on, sign-out, and the sign-in's failure paths. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        AppConfig.resetInstance();
    }

    @After
    public void tearDown() {
        ObteVexApp.getInstance().stopChat();
    }

    /** From the start, Manage's login button, a platform button; back on Manage once signed in. */
    private static View signInOnManage(ActivityController<MainActivity> c, int buttonId) throws Exception {
        View page = App.page(c.get(), R.id.btn_bottom_manage, ManageFragment.class);
        page.findViewById(R.id.manageBtnLogin).performClick();
        // The main screen is paused and stopped, then restarted and resumed, as it would be while
        // LoginActivity covers it and after it closes.
        c.pause().stop();
        LoginActivity login = App.signIn(c.get(), buttonId);
        // A successful sign-in must finish LoginActivity with result code 1.
        assertEquals(1, shadowOf(login).getResultCode());
        c.restart().resume();
        // The logout button appears only once the page has caught up with the sign-in, so the test
        // waits for it instead of asserting it at once.
        assertTrue(TestServer.idleUntil(() -> page.findViewById(R.id.manageBtnLogout).isShown()));
        return page;
    }

    @Test
    public void signInWithQqFromManagePage() throws Exception {
        View page = signInOnManage(App.start(), R.id.qq_button);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        int uid = AppConfig.getInstance().getUid();
        assertTrue(uid > 0);
        assertEquals(QQ.NAME, SharedPrefs.get("LOGIN_PLATFORM_NAME", ""));
        assertNotNull(ObteVexApp.getInstance().getChatSession());
        assertFalse(page.findViewById(R.id.manageProfileLoggedOut).isShown());
        // The nickname is a fixed prefix followed by the uid, so a uid of 42 shows the prefix and
        // then 42.
        assertEquals("书友" + uid, App.text(page, R.id.manageProfileNickname));
        assertEquals("藏书 0 本　书友 0　粉丝 0", App.text(page, R.id.manageProfileStats));
    }

    @Test
    public void savedSignInIsRestoredSilentlyAtStart() throws Exception {
        // Built without an intent, LoginActivity signs in on its own; the uid is kept so the
        // restored one can be compared with it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat_button).performClick();
        assertTrue(TestServer.idleUntil(login::isFinishing));
        int uid = AppConfig.getInstance().getUid();
        // 进程重启：内存中的登录状态没有了，保存的平台名和平台账号还在
        AppConfig.resetInstance();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must bring back the same uid from saved data alone; 2 is the platform value a
        // wechat sign-in leaves.
        assertTrue(TestServer.idleUntil(AppConfig::isLoggedIn));
        assertEquals(uid, AppConfig.getInstance().getUid());
        assertEquals(2, AppConfig.getInstance().getPlatform());
        assertTrue(TestServer.idleUntil(splash::isFinishing));
        App.started(splash, MainActivity.class);
    }

    @Test
    public void signInResultReachesThePageThatAsked() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View bookcase = App.page(c.get(), R.id.btn_bottom_self, SelfBookcaseFragment.class);
        bookcase.findViewById(R.id.btn_login).performClick();
        LoginActivity login = App.signIn(c.get(), R.id.wechat_button);

        // Robolectric does not pass results between separately built activities, so login's result
        // is handed back by hand. It uses the intent login was started with, which matches the
        // request the bookcase made.
        shadowOf(c.get()).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        assertTrue(bookcase.findViewById(R.id.srl_fragbookcase).isShown());
        assertFalse(bookcase.findViewById(R.id.ll_login_container).isShown());
    }

    @Test
    public void signOutFromManagePage() throws Exception {
        View page = signInOnManage(App.start(), R.id.sina_button);

        page.findViewById(R.id.manageBtnLogout).performClick();
        // Waiting for the login button marks the end of the sign-out work before the rest is
        // checked.
        assertTrue(TestServer.idleUntil(() -> page.findViewById(R.id.manageBtnLogin).isShown()));
        assertTrue(page.findViewById(R.id.manageProfileLoggedOut).isShown());
        assertFalse(page.findViewById(R.id.manageProfileLoggedIn).isShown());
        assertFalse(AppConfig.isLoggedIn());
        assertNull(ObteVexApp.getInstance().getChatSession());
        assertEquals("", SharedPrefs.get("LOGIN_PLATFORM_NAME", ""));
        // Sign-out also drops the ShareSDK authorization, so the Sina platform is no longer valid.
        assertFalse(ShareSDK.getPlatform(SinaWeibo.NAME).isValid());
        // 退出后下次启动不再自动登录
        LoginManager.getInstance().restoreSession();
        assertFalse(AppConfig.isLoggedIn());
    }

    @Test
    public void closeAndCancelLeaveSignedOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A bare message with what 1 and no object, sent straight to PlatformLogin, must produce
        // the cancel toast.
        new PlatformLogin().handleMessage(Message.obtain(null, 1));
        assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.back_button).performClick();
        assertTrue(login.isFinishing());
        // Leaving with back gives RESULT_CANCELED, not the success code 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertFalse(AppConfig.isLoggedIn());
    }

    @Test
    public void unreachableServerToastsLoginFailure() throws Exception {
        // Binding port 0 and closing the socket gives a port that was free a moment ago and now
        // has no listener.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The standard http.proxyPort property is pointed at that port; the sign-in request must
        // then fail with the failure toast and leave LoginActivity open.
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.qq_button).performClick();
            assertTrue(TestServer.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(login.isFinishing());
            assertFalse(AppConfig.isLoggedIn());
        } finally {
            // Runs TestServer.start() again even when an assert above fails.
            TestServer.start();
        }
    }
}
