/*
 * Drives the create-branch screen end to end against the test server. The first test opens it from
 * the main screen's popup, picks a cover from the album, submits a padded name, then checks the
 * stored branch and that My branches reloads once the main screen resumes. The second test checks
 * the order of validation (cover first, then a blank name, then length), takes a cover by camera,
 * and then cancels the progress dialog while the server is held. The two private helpers produce a
 * real PNG file, so the screen has an image to decode and upload.
 */
package com.obtevex.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.data.AppConfig;
import com.obtevex.module.branch.BranchFragment;
import com.obtevex.module.branch.CreateBranchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class CreateBranchTest {

    /**
     * A fresh server, reset AppConfig and a signed-in reader come first; the branch list and the
     * final getLibs call both depend on that uid.
     */
    @Test
    public void createFromPlusMenuWithAlbumCoverThenMyBranchesReloads() throws Exception {
        TestServer.start();
        AppConfig.resetInstance();
        int uid = Reader.signIn(QQ.NAME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        BranchFragment page = Reader.page(main, 1);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rv_list);
        // With no branches the list shows only its create row, so one row is expected here and two
        // after the branch exists.
        assertTrue(Reader.rows(list, 1));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.txv_branch_empty).getVisibility());

        // This icon opens a popup, and the create button is clicked inside that popup.
        main.findViewById(R.id.titleSearchIcon).performClick();
        Reader.clickInPopup(R.id.id_create_branch_button);
        // The intent the main screen started is reused below, so the create screen gets whatever
        // extras the app put on it.
        Intent start = shadowOf(main).getNextStartedActivity();
        // The main screen is stopped while the create screen runs; the restart, start and resume
        // chain further down is what brings it back, and the list is only checked again after
        // that.
        controller.pause().stop();
        Activity create = Robolectric.buildActivity(CreateBranchActivity.class, start).setup().get();
        chooseAlbumCover(create);
        ((EditText) create.findViewById(R.id.edt_create_branch_name)).setText(" 河畔读书会 ");
        create.findViewById(R.id.btn_create_branch_submit).performClick();
        // Success is detected by the create screen finishing, and the test idles the looper and
        // server until that happens.
        assertTrue(TestServer.idleUntil(create::isFinishing));
        assertEquals("分馆创建成功", ShadowToast.getTextOfLatestToast());

        JsonElement lib = Reader.call("Library.getLibs", uid, "{}").getAsJsonArray("list").get(0);
        // The name was entered with a space on each side, so this checks that the stored name is
        // trimmed.
        assertEquals("河畔读书会", lib.getAsJsonObject().get("libname").getAsString());
        // The icon must point into the server's files location, which shows the album picture was
        // uploaded before the branch was created.
        assertTrue(lib.getAsJsonObject().get("libicon").getAsString().startsWith("http://books.example/files/"));

        controller.restart().start().resume();
        // Two items means the new branch plus the create row.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, page.getView().findViewById(R.id.txv_branch_empty).getVisibility());
    }

    @Test
    public void checksInOrderThenCancelStopsBothSteps() throws Exception {
        TestServer.start();
        AppConfig.resetInstance();
        int uid = Reader.signIn(QQ.NAME);
        // Built without an intent, because this test never goes through the main screen.
        Activity create = Robolectric.buildActivity(CreateBranchActivity.class).setup().get();
        EditText name = (EditText) create.findViewById(R.id.edt_create_branch_name);
        View submit = create.findViewById(R.id.btn_create_branch_submit);
        name.setText("有名字");
        // A name is present but no cover is chosen, so this toast shows the cover check runs
        // before any name check.
        submit.performClick();
        assertEquals("请选择分馆封面", ShadowToast.getTextOfLatestToast());

        // the camera's part: it writes the photo where it was asked to
        create.findViewById(R.id.layout_choose_pic).performClick();
        Reader.clickInPopup(R.id.id_camera_button);
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file is written at the path taken from EXTRA_OUTPUT, and the camera result below
        // carries no data, so the screen has to read the picture from its own output file.
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.GONE, create.findViewById(R.id.iv_cover_default).getVisibility());

        // Spaces only: this fails the empty-name check, which matches the trimming seen in the
        // first test.
        name.setText("   ");
        submit.performClick();
        assertEquals("分馆名不能为空", ShadowToast.getTextOfLatestToast());
        // Sixteen characters, one more than the limit named in the toast.
        name.setText("一二三四五六七八九十一二三四五六");
        submit.performClick();
        assertEquals("分馆名不能超过15个字", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit reached the server, so the reader still has no branch.
        assertEquals(0, Reader.call("Library.getLibs", uid, "{}").getAsJsonArray("list").size());

        name.setText("取消的分馆");
        synchronized (TestServer.start().api) { // the server answers nothing until the reader has cancelled
            submit.performClick();
            ((FragmentActivity) create).getSupportFragmentManager().executePendingTransactions();
            ShadowDialog.getLatestDialog().cancel();
            // The main looper is idled while the lock is still held, so the cancel is handled
            // before the server can send any reply.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Running for 1.5 seconds gives a late reply the chance to finish the screen or show a
        // toast, so the asserts below are meaningful.
        long until = System.currentTimeMillis() + 1500;
        TestServer.idleUntil(() -> System.currentTimeMillis() > until);
        assertFalse(create.isFinishing());
        // The latest toast is still the length error, which means no success toast was shown after
        // the cancel.
        assertEquals("分馆名不能超过15个字", ShadowToast.getTextOfLatestToast());
        // No branch exists at the server, so cancelling stopped the create step as well as the
        // cover upload.
        assertEquals(0, Reader.call("Library.getLibs", uid, "{}").getAsJsonArray("list").size());
    }

    /**
     * Chooses a cover through the album entry of the picture popup, then answers the picker with a
     * file URI for a freshly written PNG in the cache directory.
     */
    private static void chooseAlbumCover(Activity create) throws Exception {
        create.findViewById(R.id.layout_choose_pic).performClick();
        Reader.clickInPopup(R.id.id_album_button);
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        writeImage(photo);
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The default cover placeholder is hidden once a picture has been accepted.
        assertEquals(View.GONE, create.findViewById(R.id.iv_cover_default).getVisibility());
    }

    /**
     * Writes an 800 by 600 single-colour PNG to file; the parent directories are created first
     * because the camera's output path may not exist yet.
     */
    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3388CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
