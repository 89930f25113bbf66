/*
 * Follows the owner button from a feed row into OtherBookCaseActivity, replaying the captured
 * intent so the bookcase loads that reader's uid. It then checks the title, the header row with
 * nickname and counts, the newest-first books without owner buttons, and paging at four per page.
 */
package com.obtevex.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.module.bookcase.OtherBookCaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Another reader's bookcase, opened from the owner button of a book in the feed. */
@RunWith(RobolectricTestRunner.class)
public class OtherBookcaseTest {

    @After
    public void tearDown() {
        System.clearProperty("replacement.pageSize");
    }

    @Test
    public void profileBooksAndMore() throws Exception {
        Shelf.start(false);
        // Five books at four per page leave one book for the second page.
        System.setProperty("replacement.pageSize", "4");
        int other = Shelf.reader();
        Shelf.books(other, "春", "夏", "秋", "冬", "年");
        MainActivity main = Shelf.main();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertTrue(Shelf.rows(feed, 2));
        // 年 is the newest book, so it is among the first rows laid out.
        Shelf.row(feed, R.id.textview_title, "年").findViewById(R.id.button_owner).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        // Robolectric only records started activities and never launches them, so the activity is
        // built from the recorded intent.
        OtherBookCaseActivity shelf = Robolectric.buildActivity(OtherBookCaseActivity.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) shelf.findViewById(R.id.rrv_fragbookcase);
        // Child 0 is the header row holding the nickname and counts, so four rows means the header
        // plus at least three books.
        assertTrue(Shelf.rows(list, 4));
        assertEquals("书友" + other + "的书架", ((TextView) shelf.findViewById(R.id.tv_other_title)).getText().toString());
        assertEquals("书友" + other, ((TextView) list.getChildAt(0).findViewById(R.id.tv_otherbooklist_nick)).getText().toString());
        // The counts come from the server: five books uploaded, and no friends or fans ever
        // created.
        assertEquals("藏书 5 本　书友 0　粉丝 0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_otherbooklist_info)).getText().toString());
        assertEquals(Arrays.asList("年", "冬", "秋"), Shelf.texts(list, R.id.textview_title).subList(0, 3));
        // The owner button is hidden on the owner's own bookcase.
        assertFalse(Shelf.row(list, R.id.textview_title, "年").findViewById(R.id.button_owner).isShown());
        assertFalse(shelf.findViewById(R.id.tv_bookcase_empty_toast).isShown());

        list.fling(0, 20000);
        // The count rises to seven once the fling loads the fifth book from page two.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 7));
        list.scrollToPosition(6);
        assertTrue(TestServer.idleUntil(() -> Shelf.row(list, R.id.textview_title, "春") != null));
    }
}
