/*
 * Checks the Manage page's rows and the "+" popup menus through the real screens. Each test builds
 * MainActivity, opens a tab with App.page, clicks a row or menu item, and asserts on the screen,
 * toast, dialog or server data that results. Rows that need a signed-in user are clicked once
 * while signed out, which must start LoginActivity. The test then signs in with App.signIn and
 * clicks again. setUp resets AppConfig so each test begins without an in-memory sign-in.
 */
package com.obtevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.AboutActivity;
import com.obtevex.activity.FeedbackActivity;
import com.obtevex.activity.MainActivity;
import com.obtevex.activity.ThankActivity;
import com.obtevex.data.AppConfig;
import com.obtevex.fragment.LibraryFragment;
import com.obtevex.fragment.ManageFragment;
import com.obtevex.fragment.SelfFragment;
import com.obtevex.module.bookfriend.BlackListActivity;
import com.obtevex.module.bookupload.BookUploadActivity;
import com.obtevex.module.branch.CreateBranchActivity;
import com.obtevex.module.littlenote.LittleNoteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The Manage page's rows and the "+" menu of the Library, Self and Little-notes pages. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        AppConfig.resetInstance();
    }

    private static MainActivity main() {
        // Built without the splash, so it lacks the config the splash loads; the test that needs
        // that config uses App.start instead.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the row's screen and returns the HTML text it shows, after checking its back button. */
    private static TextView htmlPage(MainActivity main, View page, int rowId, Class<? extends Activity> type, int containerId) {
        page.findViewById(rowId).performClick();
        // started() checks and consumes the row's intent, so the screen is built from exactly what
        // the row asked for.
        Activity screen = Robolectric.buildActivity(type, App.started(main, type)).setup().get();
        // The HTML is read from the container's first child, which must be a TextView; the view
        // keeps its text after the screen finishes, so it can still be returned.
        TextView html = (TextView) ((ViewGroup) screen.findViewById(containerId)).getChildAt(0);
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
        return html;
    }

    @Test
    public void aboutAndThanksShowTheConfigHtml() throws Exception {
        // App.start runs the splash, which loads the about and thanks HTML into UserSession before
        // these screens read it (see StartTest).
        MainActivity main = App.start().get();
        View page = App.page(main, R.id.btn_bottom_manage, ManageFragment.class);

        TextView about = htmlPage(main, page, R.id.manageAbout, AboutActivity.class, R.id.about_view_container);
        assertEquals("关于我们\n在身边分享好书，与附近的书友一起建立图书分馆。", about.getText().toString());
        // Only spans overlapping the first four characters, the heading, are fetched; bold[0] must
        // exist or the index throws.
        StyleSpan[] bold = ((Spanned) about.getText()).getSpans(0, 4, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // An end of 4 proves the bold stops at the heading and reaches neither the newline nor the
        // body text.
        assertEquals(4, ((Spanned) about.getText()).getSpanEnd(bold[0]));

        TextView thanks = htmlPage(main, page, R.id.manageThanks, ThankActivity.class, R.id.ll_view_container);
        assertEquals("鸣谢\n感谢每一位分享图书的书友。", thanks.getText().toString());
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() throws Exception {
        MainActivity main = main();
        App.page(main, R.id.btn_bottom_manage, ManageFragment.class).findViewById(R.id.manageFeedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, App.started(main, FeedbackActivity.class)).setup().get();
        // The server's suggestions list and its size are taken before any submit, so the later
        // check counts only this test's entry.
        List<Map<String, Object>> stored = TestServer.start().api.suggestions;
        int before = stored.size();

        feedback.findViewById(R.id.btn_submit).performClick();
        // The refusal toast uses a custom layout, so its text is read from R.id.toast_tv, unlike
        // the success toast below, which is read with getTextOfLatestToast.
        assertEquals("不能为空", App.text(ShadowToast.getLatestToast().getView(), R.id.toast_tv));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("希望能按作者搜索");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestServer.idleUntil(feedback::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, stored.size());
        // The new entry sits at index before, the old size, and must hold the typed text under
        // "desc".
        assertEquals("希望能按作者搜索", stored.get(before).get("desc"));
    }

    @Test
    public void blacklistOpensAfterSignIn() throws Exception {
        MainActivity main = main();
        View page = App.page(main, R.id.btn_bottom_manage, ManageFragment.class);
        page.findViewById(R.id.manageBlacklist).performClick();
        // The first click, made while signed out, must have started LoginActivity, which signIn
        // checks and consumes; only then is the second click's BlackListActivity the next intent.
        App.signIn(main, R.id.qq_button);

        page.findViewById(R.id.manageBlacklist).performClick();
        App.started(main, BlackListActivity.class);
    }

    @Test
    public void newVersionDotAndCheckUpdateDialog() throws Exception {
        // Set before the main screen is built so its startup update check offers 9.9; cleared in
        // finally so later tests are not affected.
        System.setProperty("replacement.version", "9.9");
        System.setProperty("replacement.versionType", "1");
        try {
            MainActivity main = main();
            View manageDot = main.findViewById(R.id.btn_bottom_manage).findViewById(R.id.imageTextView_reddot);
            assertTrue(TestServer.idleUntil(manageDot::isShown));
            View page = App.page(main, R.id.btn_bottom_manage, ManageFragment.class);
            assertTrue(page.findViewById(R.id.manageMsgUnread).isShown());

            page.findViewById(R.id.manageUpdate).performClick();
            // Waits for a showing dialog that has R.id.message, not just any latest dialog: the
            // same click also shows a loading dialog, as MainScreenTest checks.
            assertTrue(TestServer.idleUntil(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.message) != null;
            }));
            assertEquals("检测到最新版本V9.9, 是否更新?",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        } finally {
            System.clearProperty("replacement.version");
            System.clearProperty("replacement.versionType");
        }
    }

    private static PopupWindow plus(View page, int buttonId) {
        page.findViewById(buttonId).performClick();
        // The popup is taken from the application's shadow, which records the latest PopupWindow
        // shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void plusMenuOpensUploadAndCreateBranchAfterSignIn() throws Exception {
        MainActivity main = main();
        PopupWindow menu = plus(App.page(main, R.id.btn_bottom_library, LibraryFragment.class), R.id.titleSearchIcon);
        menu.getContentView().findViewById(R.id.id_upload_button).performClick();
        // While signed out, the upload item leaves the menu open and starts LoginActivity for
        // signIn to pick up.
        assertTrue(menu.isShowing());
        App.signIn(main, R.id.qq_button);
        menu.getContentView().findViewById(R.id.id_upload_button).performClick();
        App.started(main, BookUploadActivity.class);
        // Once signed in, the same item starts BookUploadActivity and dismisses the menu.
        assertFalse(menu.isShowing());

        menu = plus(App.page(main, R.id.btn_bottom_self, SelfFragment.class), R.id.titleSearchIcon);
        // Still signed in from above, so create-branch opens its screen with no login step.
        menu.getContentView().findViewById(R.id.id_create_branch_button).performClick();
        App.started(main, CreateBranchActivity.class);

        // The little-notes page opens its menu from R.id.button_option rather than
        // titleSearchIcon; dismissing it leaves no popup open.
        plus(App.page(main, R.id.btn_bottom_msg, LittleNoteFragment.class), R.id.button_option).dismiss();
    }
}
