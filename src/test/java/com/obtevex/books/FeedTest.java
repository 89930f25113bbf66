/*
 * Drives the Library page of MainActivity against the replacement server. Each test seeds readers
 * and books through Shelf, builds the activity, waits for rows, and then checks order, paging, the
 * footer, and what each row button starts, toasts or pops up.
 */
package com.obtevex.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.module.bookcase.OtherBookCaseActivity;
import com.obtevex.module.chat.ChatActivity;
import com.obtevex.module.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The good-book feed (page 0 of the Library tab) and the buttons of a book row. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @After
    public void tearDown() {
        // The page size is a JVM-wide system property, so it is cleared after every test;
        // otherwise later tests would page differently.
        System.clearProperty("replacement.pageSize");
    }

    @Test
    public void feedLoadsRefreshesAndLoadsMore() throws Exception {
        Shelf.start(false);
        // The property is set after the seeding calls but before the activity loads. Five per page
        // with seven books fills the first page and leaves two for load-more.
        System.setProperty("replacement.pageSize", "5");
        int other = Shelf.reader();
        Shelf.books(other, "甲", "乙", "丙", "丁", "戊", "己", "庚");
        MainActivity main = Shelf.main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Newest first: 庚 was uploaded last, so it heads the list.
        assertTrue(Shelf.rows(list, 3));
        assertEquals(Arrays.asList("庚", "己", "戊"), Shelf.texts(list, R.id.textview_title).subList(0, 3));
        // Seven adapter items appear while the first page holds five books, so two items are not
        // books. The count after load-more below relies on this.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(list.getWidth(), Shelf.row(list, R.id.textview_title, "庚").getWidth()); // rows span the list

        // The eighth book appears only once the pull refetches the first page.
        Shelf.books(other, "辛");
        Shelf.pull((SwipeRefreshLayout) list.getParent());
        assertTrue(TestServer.idleUntil(() -> Shelf.texts(list, R.id.textview_title).get(0).equals("辛")));

        // After the refresh, the first page holds 5 of the 8 books. The fling reaches the end,
        // which loads the other 3, so the count grows from 7 to 10.
        list.fling(0, 20000);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 10));
        list.scrollToPosition(9);
        // 甲, uploaded first, is the oldest and therefore the last book.
        assertTrue(TestServer.idleUntil(() -> Shelf.row(list, R.id.textview_title, "甲") != null));

        // signed out, chat asks to sign in first
        Shelf.row(list, R.id.textview_title, "甲").findViewById(R.id.button_chat).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started since the previous one.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footerHiddenWhenTheFirstPageIsTheLast() throws Exception {
        Shelf.start(false);
        // A page size far above the book count makes the first page the last one, so the footer
        // must stay GONE.
        System.setProperty("replacement.pageSize", "100000");
        Shelf.books(Shelf.reader(), "子");
        RecyclerView list = (RecyclerView) Shelf.main().findViewById(R.id.recyclerView);
        assertTrue(Shelf.rows(list, 3));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The last adapter position must be laid out before its visibility can be read. The result
        // of this wait is not asserted; the next line reads the view directly.
        TestServer.idleUntil(() -> list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1) != null);
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1).getVisibility());
    }

    @Test
    public void rowButtons() throws Exception {
        // Signed in, with one book from another reader and one of my own, so the same buttons can
        // be compared on each row.
        int me = Shelf.start(true);
        int other = Shelf.reader();
        Shelf.books(other, "壬");
        Shelf.books(me, "癸");
        MainActivity main = Shelf.main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertTrue(Shelf.rows(list, 3));
        View theirs = Shelf.row(list, R.id.textview_title, "壬");
        View mine = Shelf.row(list, R.id.textview_title, "癸");

        theirs.findViewById(R.id.button_owner).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherBookCaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getIntExtra("uid", 0));
        mine.findViewById(R.id.button_owner).performClick();
        // On my own book, the owner button only shows a toast and starts nothing, so the next
        // started activity is null.
        assertEquals("这是您自己的书", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        theirs.findViewById(R.id.button_chat).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat key is "TUS" followed by the other reader's uid, for example TUS7 for uid 7.
        assertEquals("TUS" + other, next.getStringExtra("key_cid"));

        theirs.findViewById(R.id.imageview_bookmark).performClick();
        assertTrue(Shelf.popup().getContentView().findViewById(R.id.btn_spam).isShown());
        // Shelf.popup returns the latest popup and asserts it is showing, so the report popup is
        // dismissed before the action button opens the next one.
        Shelf.popup().dismiss();
        theirs.findViewById(R.id.button_action).performClick();
        assertTrue(Shelf.popup().getContentView().findViewById(R.id.id_qq_item).isShown());
    }
}
