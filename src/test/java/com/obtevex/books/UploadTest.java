/*
 * Covers BookUploadActivity: picking a cover from the camera or the album, the submit checks in
 * the order cover, blank name, then length, the upload verified on the server, and cancelling
 * through the loading dialog. photo stands in for the external picker by writing a real JPEG and
 * feeding the result back. NATIVE graphics lets the uploaded cover be decoded and measured.
 */
package com.obtevex.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.fragment.LoadingDialogFragment;
import com.obtevex.module.bookupload.BookUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import replacement.ApiServer;

/** Uploading a book from the "+" menu: a cover from the camera or the album, the checks, the two requests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

    /** Plays the camera's or the album's part: an 800×600 photo, written where the camera was told or handed back as the album's pick. */
    static void photo(Activity screen, int sourceButton) throws Exception {
        screen.findViewById(R.id.layout_choose_pic).performClick();
        Shelf.popup().getContentView().findViewById(sourceButton).performClick();
        // Removes the picker's intent from Robolectric's record so the same intent can be answered
        // below.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera intent carries EXTRA_OUTPUT, and the photo must be written there. The album
        // intent has none, so a cache file is used instead.
        File file = out != null ? new File(out.getPath()) : new File(screen.getCacheDir(), "album.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Filled with rgb(200, 60, 40); the crop check later reads red 200 from the middle of the
        // cover.
        new Canvas(bitmap).drawColor(Color.rgb(200, 60, 40));
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The camera result carries no data because the photo is already at EXTRA_OUTPUT. The
        // album result carries the file Uri as its data.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void uploadWithACameraCover() throws Exception {
        int me = Shelf.start(true);
        // The controller is kept so the main screen can be paused and stopped while the upload
        // screen runs, and restarted afterwards.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = c.get();
        main.findViewById(R.id.btn_bottom_self).performClick();
        // Waiting for the empty hint ensures my empty bookcase has loaded before uploading.
        assertTrue(TestServer.idleUntil(() -> main.findViewById(R.id.tv_bookcase_empty_toast).isShown()));
        main.findViewById(R.id.titleSearchIcon).performClick();
        Shelf.popup().getContentView().findViewById(R.id.id_upload_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Stopping the main screen mirrors leaving it; c.restart().resume() below brings it back
        // for the reload check.
        c.pause().stop();

        BookUploadActivity screen = Robolectric.buildActivity(BookUploadActivity.class, next).setup().visible().get();
        photo(screen, R.id.id_camera_button);
        assertFalse(screen.findViewById(R.id.iv_cover_default).isShown());
        ((EditText) screen.findViewById(R.id.edt_book_upload_name)).setText(" 三体 ");
        screen.findViewById(R.id.btn_bookupload_submit).performClick();
        // The screen finishes on success, so waiting for isFinishing covers both requests.
        assertTrue(TestServer.idleUntil(screen::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // the cover went up as the 550×550 crop of the photo
        String pic = Shelf.call("Book.getBookCase", me, "{\"uid\":" + me + ",\"type\":1}").getAsJsonObject("ret")
                .getAsJsonArray("bookcase").get(0).getAsJsonObject().get("pic").getAsString();
        Bitmap cover;
        try (InputStream in = new URL(pic).openStream()) {
            cover = BitmapFactory.decodeStream(in);
        }
        assertEquals(550, cover.getWidth());
        assertEquals(550, cover.getHeight());
        // 275 is half of 550, the cover's center; its red stays 200 within 8.
        assertEquals(200, Color.red(cover.getPixel(275, 275)), 8);

        // back on the main screen my bookcase reloads
        c.restart().resume();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rrv_fragbookcase);
        assertTrue(TestServer.idleUntil(() -> Shelf.row(list, R.id.tv_bookcase_title, "三体") != null));
    }

    @Test
    public void checksInOrderThenCancel() throws Exception {
        int me = Shelf.start(true);
        // Built without extras, straight from a signed-in state.
        BookUploadActivity screen = Robolectric.buildActivity(BookUploadActivity.class).setup().visible().get();
        EditText name = (EditText) screen.findViewById(R.id.edt_book_upload_name);
        name.setText("书");
        screen.findViewById(R.id.btn_bookupload_submit).performClick();
        // With no cover chosen, the cover check fires first even though a name is set.
        assertEquals("请选择书的封面", ShadowToast.getTextOfLatestToast());
        photo(screen, R.id.id_album_button);
        // A name of only spaces counts as empty, so the blank check applies after trimming.
        name.setText("   ");
        screen.findViewById(R.id.btn_bookupload_submit).performClick();
        assertEquals("书名不能为空", ShadowToast.getTextOfLatestToast());
        // 31 characters, three runs of ten plus one, which is one over the 30 limit.
        name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        screen.findViewById(R.id.btn_bookupload_submit).performClick();
        assertEquals("书名不能超过30个字", ShadowToast.getTextOfLatestToast());
        // One toast per failed check and no upload started.
        assertEquals(3, ShadowToast.shownToastCount());

        // the back key on the loading dialog stops the upload: the server is held until the cancel is done
        name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        ApiServer api = TestServer.start().api;
        synchronized (api) {
            screen.findViewById(R.id.btn_bookupload_submit).performClick();
            // Inside the lock, the click shows the loading dialog, and executePendingTransactions
            // attaches it so findFragmentByTag can find it. The back press then cancels before any
            // reply can arrive.
            screen.getSupportFragmentManager().executePendingTransactions();
            ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG)).getDialog().onBackPressed();
            // Runs whatever the back press posted while the server is still held.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released, settle gives the held request 1.5 s. The screen stays open,
        // no fourth toast appears, and the server holds no book.
        Shelf.settle();
        assertFalse(screen.isFinishing());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0, Shelf.call("Book.getBookCase", me, "{\"uid\":" + me + ",\"type\":1}").getAsJsonObject("ret")
                .getAsJsonArray("bookcase").size());
    }
}
