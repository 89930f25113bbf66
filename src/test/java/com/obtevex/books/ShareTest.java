/*
 * Signs in, uploads one book, opens the Self tab and picks a share target from the popup of the
 * row's edit button. It then decodes the file named by the send intent's stream extra. NATIVE
 * graphics mode makes Robolectric draw and decode real pixels, which the size and color checks
 * need.
 */
package com.obtevex.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;

/** Sharing a book from my bookcase: the card is drawn with the cover, saved, and handed to the platform. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void shareABookCard() throws Exception {
        int me = Shelf.start(true);
        Shelf.books(me, "围城");
        MainActivity main = Shelf.main();
        main.findViewById(R.id.btn_bottom_self).performClick();
        // The result of this wait is not asserted; the rows wait below fails instead if the tab
        // never appears.
        TestServer.idleUntil(() -> main.findViewById(R.id.rrv_fragbookcase) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rrv_fragbookcase);
        assertTrue(Shelf.rows(list, 2));
        Shelf.row(list, R.id.tv_bookcase_title, "围城").findViewById(R.id.btn_bookcase_item_edit).performClick();
        Shelf.popup().getContentView().findViewById(R.id.id_wechat_item).performClick();

        // The card is produced asynchronously, so the test waits for the send intent. peek leaves
        // the intent in place for getNextStartedActivity to take.
        assertTrue(TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Bitmap card;
        // The stream Uri's path is opened as a local file.
        try (FileInputStream in = new FileInputStream(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
            card = BitmapFactory.decodeStream(in);
        }
        assertEquals(720, card.getWidth());
        assertEquals(910, card.getHeight());
        // the cover (the server's plain 7FA7D9 picture) fills the top of the card
        int p = card.getPixel(360, 300);
        assertEquals(0x7F, Color.red(p), 8);
        assertEquals(0xD9, Color.blue(p), 8);
    }
}
