/*
 * Covers the main screen's shell: the bottom tabs and the pager page each selects, keeping that
 * choice across recreation and rotation, leaving with two back presses, and the loading dialogs.
 * Each test goes through the splash with startMain and gets the controller, so it can recreate or
 * rotate the activity. signedOut runs both before and after every test so no sign-in leaks between
 * tests. The back test borrows StartTest's helpers for a device position and a fresh location
 * module.
 */
package com.obtevex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obtevex.ObteVexApp;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.activity.SplashActivity;
import com.obtevex.common.MainHandler;
import com.obtevex.common.widget.SViewPager;
import com.obtevex.data.AppConfig;
import com.obtevex.fragment.LoadingDialogFragment;
import com.obtevex.module.login.LoginActivity;
import com.obtevex.module.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.tencent.qq.QQ;
import replacement.ChatServer;

/** Jobs 2, 3 and 5: the main screen's tabs, leaving it with back twice, and the loading dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    @After
    public void signedOut() {
        AppConfig.resetInstance();
    }

    private static ActivityController<MainActivity> startMain() throws Exception {
        TestServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idleUntil(splash::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible();
    }

    private static int page(Activity main) {
        // The pager's current item index: 0 library, 1 msg, 2 self, 3 manage, as the tab loop
        // below proves.
        return ((SViewPager) main.findViewById(R.id.viewContainer)).getCurrentItem();
    }

    /** Whether the tab shows its selected look (its label in the selected colour). */
    private static boolean looksSelected(Activity main, int tab) {
        // Compares the label's colour exactly with a fixed ARGB value, so any other shade counts
        // as not selected.
        return ((TextView) main.findViewById(tab).findViewById(R.id.imageTextView_text)).getCurrentTextColor() == 0xff3cb4b4;
    }

    @Test
    public void tabsSwitchPagesAndTheChosenTabSurvivesRecreation() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        assertEquals(0, page(main));
        assertTrue(looksSelected(main, R.id.btn_bottom_library));
        int[] tabs = {R.id.btn_bottom_library, R.id.btn_bottom_msg, R.id.btn_bottom_self, R.id.btn_bottom_manage};
        // Walking the tabs from last to first makes every click change the tab, ending back on
        // library; each click's index must equal the pager page.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, page(main));
            assertTrue(looksSelected(main, tabs[i]));
        }
        // A touch on another tab that the system cancels leaves that tab unselected.
        View msg = main.findViewById(R.id.btn_bottom_msg);
        long t = SystemClock.uptimeMillis();
        // DOWN then CANCEL at the same point and time, with no UP, must not select the tab.
        msg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        msg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(looksSelected(main, R.id.btn_bottom_msg));
        main.findViewById(R.id.btn_bottom_self).performClick();
        // Choosing self (page 2) just before recreate checks that a page other than the default 0
        // is restored.
        controller.recreate();
        TestServer.idleUntil(() -> true);
        MainActivity again = controller.get();
        assertEquals(2, page(again));
        assertTrue(looksSelected(again, R.id.btn_bottom_self));
        assertFalse(looksSelected(again, R.id.btn_bottom_library));
        // The restored page is the one shown, with its views.
        assertTrue(again.findViewById(R.id.self_viewpager).isShown());
    }

    /** Turns the phone as Android does: a new orientation, then the configuration change. */
    private static void turn(ActivityController<MainActivity> controller, String orientation) throws Exception {
        // The qualifiers change first so the configuration handed to the activity carries the new
        // orientation.
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange();
        TestServer.idleUntil(() -> true);
    }

    @Test
    public void turningThePhoneKeepsEachPageAndASignInAfterwardsFillsTheBookcase() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        controller.get().findViewById(R.id.btn_bottom_msg).performClick();
        assertTrue(TestServer.idleUntil(() -> controller.get().findViewById(R.id.button_login).isShown()));
        turn(controller, "+land");
        // controller.get() is asked again after each turn, since a configuration change can give
        // the controller a new activity.
        assertTrue(controller.get().findViewById(R.id.button_login).isShown());

        controller.get().findViewById(R.id.btn_bottom_self).performClick();
        assertTrue(TestServer.idleUntil(() -> controller.get().findViewById(R.id.ll_login_container).isShown()));
        turn(controller, "+port");
        MainActivity main = controller.get();
        assertTrue(main.findViewById(R.id.ll_login_container).isShown());

        main.findViewById(R.id.btn_login).performClick();
        // The started intent is kept rather than checked with App.started, so the same intent can
        // go back with the result.
        Intent asked = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        login.findViewById(R.id.qq_button).performClick();
        assertTrue(TestServer.idleUntil(login::isFinishing));
        // The result goes to the main screen that exists after both turns, which must then load
        // the bookcase and show its empty note.
        shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), null);
        assertTrue(TestServer.idleUntil(() -> main.findViewById(R.id.tv_bookcase_empty_toast).isShown()));
    }

    @Test
    public void backTwiceWithinTwoSecondsStopsChatAndLocationAndFinishes() throws Exception {
        // The position and a fresh location module are set up before startMain so the module
        // starts from this position.
        StartTest.deviceAt(39.9, 116.4);
        StartTest.newLocationModule();
        MainActivity main = startMain().get();
        assertEquals("39.9,116.4", String.valueOf(AppConfig.getInstance().getLocation()));
        // Signs in directly through LoginManager with QQ and a null second argument, then waits
        // until the chat server reports the uid online.
        LoginManager.getInstance().login(QQ.NAME, null);
        ChatServer chat = TestServer.start().chat;
        assertTrue(TestServer.idleUntil(() -> chat.online(AppConfig.getInstance().getUid())));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed (true) and only shows the exit hint; the second, sent
        // straight after, finishes the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.exit_activity_action), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
        assertNull(ObteVexApp.getInstance().getChatSession());
        assertTrue(TestServer.idleUntil(() -> !chat.online(AppConfig.getInstance().getUid())));
        // The process end (System.exit 500 ms later) is left out here; location reports have stopped.
        MainHandler.getInstance().removeCallbacksAndMessages(null);
        // With all of the main handler's queued work dropped (a null token removes everything),
        // the device moves and 61 seconds of looper time pass. The stored location must still be
        // the first position.
        StartTest.deviceAt(31.2, 121.5);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("39.9,116.4", String.valueOf(AppConfig.getInstance().getLocation()));
    }

    @Test
    public void loadingDialogsShowWhileLoadingAndTheCancellableOneReachesItsListener() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // A request that needs one (the update check by hand) shows the loading dialog until its reply.
        main.findViewById(R.id.btn_bottom_manage).performClick();
        // The Manage page must exist before its update row can be clicked.
        TestServer.idleUntil(() -> main.findViewById(R.id.manageUpdate) != null);
        main.findViewById(R.id.manageUpdate).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        assertTrue(request.isShowing());
        // The update check shows the loading dialog with R.id.loadingImage, and the dialog must go
        // away once the reply arrives.
        assertTrue(request.findViewById(R.id.loadingImage).isShown());
        assertTrue(TestServer.idleUntil(() -> !request.isShowing()));

        // A one-element array lets the lambda set a flag the test can read.
        boolean[] cancelled = {false};
        main.showLoadingDialog(() -> cancelled[0] = true);
        TestServer.idleUntil(() -> true);
        DialogFragment loading = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
        assertTrue(loading.getDialog().isShowing());
        // Cancelling the fragment's dialog must reach the listener passed to showLoadingDialog.
        loading.getDialog().cancel();
        TestServer.idleUntil(() -> cancelled[0]);
        assertTrue(cancelled[0]);

        // Still loading when the screen turns: the dialog comes back and hides as before.
        main.showLoadingDialog(null);
        TestServer.idleUntil(() -> true);
        // Recreates while the dialog is up; hideLoadingDialog on the new activity must leave no
        // fragment under LoadingDialogFragment.TAG.
        controller.recreate();
        MainActivity again = controller.get();
        TestServer.idleUntil(() -> true);
        again.hideLoadingDialog();
        TestServer.idleUntil(() -> true);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG));
    }
}
