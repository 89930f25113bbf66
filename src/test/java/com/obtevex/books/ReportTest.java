/*
 * Exercises the report popup opened from the bookmark view of a feed row, checking the server's
 * recorded reports and not just the UI. The reports list is the running server's live list, and
 * the server persists across tests, so each test notes the list's size first and looks only at
 * entries after that index.
 */
package com.obtevex.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Reporting a book from the report mark of its row in the feed. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Waits for three rows so the seeded books are laid out before a row is looked up by title.
     */
    private static RecyclerView feed(MainActivity main) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertTrue(Shelf.rows(list, 3));
        return list;
    }

    @Test
    public void reportABook() throws Exception {
        int me = Shelf.start(true);
        int other = Shelf.reader();
        Shelf.books(other, "盗版书", "已删的书");
        List<Map<String, Object>> reports = TestServer.start().api.reports;
        int before = reports.size();
        MainActivity main = Shelf.main();
        RecyclerView list = feed(main);

        Shelf.row(list, R.id.textview_title, "盗版书").findViewById(R.id.imageview_bookmark).performClick();
        PopupWindow popup = Shelf.popup();
        popup.getContentView().findViewById(R.id.btn_illegal).performClick();
        // The popup closes on the click itself, before any answer arrives.
        assertFalse(popup.isShowing());
        assertTrue(TestServer.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // The new report sits at the old size. from is compared as an int, while type and uid are
        // compared as longs, because assertEquals treats an Integer and a Long as unequal.
        Map<String, Object> report = reports.get(before);
        assertEquals(me, report.get("from"));
        assertEquals(2L, report.get("type"));
        assertEquals((long) other, report.get("uid"));

        // a book gone from the server: no report, no toast
        long gone = Shelf.call("Book.getBookCase", other, "{\"uid\":" + other + ",\"type\":1}").getAsJsonObject("ret")
                .getAsJsonArray("bookcase").get(0).getAsJsonObject().get("bid").getAsLong();
        Shelf.call("Book.delBook", other, "{\"bid\":" + gone + "}");
        Shelf.row(list, R.id.textview_title, "已删的书").findViewById(R.id.imageview_bookmark).performClick();
        Shelf.popup().getContentView().findViewById(R.id.btn_spam).performClick();
        // There is no condition to wait for, so settle gives any answer 1.5 s to arrive.
        Shelf.settle();
        assertEquals(before + 1, reports.size());
        // shownToastCount covers the whole test, so exactly one toast means the deleted book
        // produced none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void signedOutReportAsksToSignIn() throws Exception {
        Shelf.start(false);
        Shelf.books(Shelf.reader(), "某书");
        // start returns the already running server. It is used here only to read the reports list.
        int before = TestServer.start().api.reports.size();
        MainActivity main = Shelf.main();
        Shelf.row(feed(main), R.id.textview_title, "某书").findViewById(R.id.imageview_bookmark).performClick();
        Shelf.popup().getContentView().findViewById(R.id.btn_porn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the sign-in redirect, settle allows time for any stray request before the size is
        // compared.
        Shelf.settle();
        assertEquals(before, TestServer.start().api.reports.size());
    }
}
