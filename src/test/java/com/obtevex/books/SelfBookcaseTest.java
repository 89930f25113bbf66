/*
 * Tests the bookcase on the Self tab of MainActivity. It covers the sign-in prompt when signed
 * out, the empty hint with no books, and, for a signed-in reader, the newest-first list, refresh,
 * paging and deletion through a confirm popup, with the deletion checked again on the server.
 */
package com.obtevex.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.module.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** My bookcase, page 0 of the Self tab. */
@RunWith(RobolectricTestRunner.class)
public class SelfBookcaseTest {

    @After
    public void tearDown() {
        // The page size is a JVM-wide property, so it is cleared after each test.
        System.clearProperty("replacement.pageSize");
    }

    private static MainActivity selfTab() throws Exception {
        MainActivity main = Shelf.main();
        main.findViewById(R.id.btn_bottom_self).performClick();
        // The tab's views exist only after the looper runs, so callers can find them once this
        // wait returns. The wait's result is not asserted here.
        TestServer.idleUntil(() -> main.findViewById(R.id.srl_fragbookcase) != null);
        return main;
    }

    @Test
    public void signedOutShowsTheSignInPrompt() throws Exception {
        Shelf.start(false);
        MainActivity main = selfTab();
        assertTrue(TestServer.idleUntil(() -> main.findViewById(R.id.ll_login_container).isShown()));
        // Signed out, the swipe layout exists but is hidden behind the login container.
        assertFalse(main.findViewById(R.id.srl_fragbookcase).isShown());
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myBooksRefreshMoreAndDelete() throws Exception {
        int me = Shelf.start(true);
        // Four per page over five of my books leaves one book for the second page.
        System.setProperty("replacement.pageSize", "4");
        Shelf.books(me, "一", "二", "三", "四", "五");
        // Another reader's book must not appear in my bookcase.
        Shelf.books(Shelf.reader(), "别人的书");
        MainActivity main = selfTab();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rrv_fragbookcase);
        assertTrue(Shelf.rows(list, 4));
        // My bookcase rows show titles in tv_bookcase_title, a different view id from the feed's
        // textview_title.
        assertEquals(Arrays.asList("五", "四", "三"), Shelf.texts(list, R.id.tv_bookcase_title).subList(0, 3));
        assertFalse(main.findViewById(R.id.tv_bookcase_empty_toast).isShown());
        assertEquals(list.getWidth(), Shelf.row(list, R.id.tv_bookcase_title, "五").getWidth()); // rows span the list

        Shelf.books(me, "六");
        Shelf.pull((SwipeRefreshLayout) main.findViewById(R.id.srl_fragbookcase));
        // 六 tops the list only after the pull refetches the first page.
        assertTrue(TestServer.idleUntil(() -> Shelf.texts(list, R.id.tv_bookcase_title).get(0).equals("六")));
        list.fling(0, 20000);
        // Page one holds 4 of the 6 books and page two holds the other 2. Both pages together give
        // the count of 8.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 8));
        list.scrollToPosition(7);
        assertTrue(TestServer.idleUntil(() -> Shelf.row(list, R.id.tv_bookcase_title, "一") != null));

        // cancel keeps the book, OK deletes it here and on the server
        Shelf.row(list, R.id.tv_bookcase_title, "一").findViewById(R.id.btn_bookcase_item_delete).performClick();
        // Cancel dismisses the popup, so the next delete click opens a new one, which Shelf.popup
        // picks up as the latest.
        Shelf.popup().getContentView().findViewById(R.id.id_cancel_button).performClick();
        Shelf.row(list, R.id.tv_bookcase_title, "一").findViewById(R.id.btn_bookcase_item_delete).performClick();
        Shelf.popup().getContentView().findViewById(R.id.id_confirm_button).performClick();
        // The count drops from 8 to 7 only after the delete goes through.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 7));
        assertNull(Shelf.row(list, R.id.tv_bookcase_title, "一"));
        // booknum is read from the server, not the list: six books uploaded minus one deleted
        // gives 5.
        assertEquals(5, Shelf.call("Book.getBookCase", me, "{\"uid\":" + me + ",\"type\":1}")
                .getAsJsonObject("ret").getAsJsonObject("aUser").get("booknum").getAsInt());
    }

    @Test
    public void emptyHintWithNoBooks() throws Exception {
        Shelf.start(true);
        MainActivity main = selfTab();
        // Signed in with no books, the empty hint appears once the empty first page arrives.
        assertTrue(TestServer.idleUntil(() -> main.findViewById(R.id.tv_bookcase_empty_toast).isShown()));
    }
}
