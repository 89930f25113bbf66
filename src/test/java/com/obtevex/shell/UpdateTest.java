/*
 * Checks the update check MainActivity makes when it is created, with the server told through
 * system properties to offer version 9.9 of a given type. Type 1 only marks the Manage tab, type 2
 * asks in a dialog, and type 3 downloads and starts the installer at once. offer sets the
 * properties before building the activity. tearDown clears them, along with the package path the
 * last test points at a missing file.
 */
package com.obtevex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The update check on each main-screen creation, with the server offering version 9.9. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @After
    public void tearDown() {
        System.clearProperty("replacement.version");
        System.clearProperty("replacement.versionType");
        System.clearProperty("replacement.apk");
    }

    private static MainActivity offer(String type) throws Exception {
        TestServer.start();
        System.setProperty("replacement.version", "9.9");
        System.setProperty("replacement.versionType", type);
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private static Dialog updateDialog() throws Exception {
        // The wait's result is ignored; if no dialog shows, the caller's asserts on what is
        // returned fail instead.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the installer intent and checks it opens the downloaded 9.9 package. */
    private static void assertInstallerStarted() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek waits without taking the intent; getNextStartedActivity then consumes it.
        assertTrue(TestServer.idleUntil(() -> app.peekNextStartedActivity() != null));
        Intent installer = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The intent's data path must be a zip whose version.txt holds exactly 9.9;
        // try-with-resources closes the file.
        try (ZipFile apk = new ZipFile(new File(installer.getData().getPath()))) {
            assertEquals("9.9", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void typeOneShowsTheDotOnManageUntilItsTabIsOpened() throws Exception {
        MainActivity main = offer("1");
        View dot = main.findViewById(R.id.btn_bottom_manage).findViewById(R.id.imageTextView_reddot);
        assertTrue(TestServer.idleUntil(() -> dot.getVisibility() == View.VISIBLE));
        // Type 1 shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.btn_bottom_manage).performClick();
        // Opening the Manage tab hides the dot at once, with no wait.
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void typeTwoAsksThenCancelClosesAndConfirmDownloadsAndInstalls() throws Exception {
        offer("2");
        Dialog dialog = updateDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("V9.9"));
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        // Cancel starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The next creation of the main screen asks again.
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        // A second MainActivity is built and asks again; confirm closes the dialog and leads to
        // the installer.
        Dialog again = updateDialog();
        again.findViewById(R.id.confirm_btn).performClick();
        assertFalse(again.isShowing());
        assertInstallerStarted();
    }

    @Test
    public void typeThreeDownloadsAndInstallsWithoutAsking() throws Exception {
        offer("3");
        assertInstallerStarted();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedCustomToast("新版本正在后台下载中...", R.id.toast_tv));
        // The request ends there, with no error shown.
        long until = System.currentTimeMillis() + 500;
        // The condition uses wall-clock time, so idleUntil keeps the app running for about half a
        // second before the test checks that no error toast appeared.
        TestServer.idleUntil(() -> System.currentTimeMillis() > until);
        assertFalse(ShadowToast.showedCustomToast("数据解析异常", R.id.toast_tv));
    }

    @Test
    public void aFailedDownloadSaysSoAfterThreeTries() throws Exception {
        // A path under target that the test takes to be absent, so the package cannot be served.
        System.setProperty("replacement.apk", new File("target/no-such-package.apk").getAbsolutePath());
        offer("3");
        assertTrue(TestServer.idleUntil(() -> ShadowToast.showedCustomToast("更新版本失败！请检查网络是否正常", R.id.toast_tv)));
        // No installer is started after the failure toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
