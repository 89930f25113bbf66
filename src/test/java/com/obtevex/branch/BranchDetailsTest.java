/*
 * Tests BranchDetailsActivity: the header row, the branch's books with paging and refresh, the
 * members button, and the sign-in round trip started from a book row. Setup goes through the
 * Reader helpers rather than Shelf. The first test sets replacement.pageSize after seeding, and
 * the @After method clears it.
 */
package com.obtevex.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.common.adapter.BookAdapter;
import com.obtevex.data.AppConfig;
import com.obtevex.module.branch.BranchDetailsActivity;
import com.obtevex.module.branch.BranchFragment;
import com.obtevex.module.branch.BranchMembersActivity;
import com.obtevex.module.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class BranchDetailsTest {

    @After
    public void pageSize() {
        // The page size is a JVM-wide property, so it is cleared after each test.
        System.clearProperty("replacement.pageSize");
    }

    @Test
    public void detailsShowHeaderAndMembersBooksWithMoreRefreshAndMembersButton() throws Exception {
        MainActivity main = Reader.main(QQ.NAME);
        int owner = AppConfig.getInstance().getUid();
        int other = Reader.otherReader();
        // The other reader joins the new branch, giving it two members.
        int libid = Reader.branch(owner, "南门书友会", "");
        Reader.call("Library.join", other, "{\"libid\":" + libid + "}");
        for (int i = 1; i <= 5; i++) {
            Reader.book(owner, "书" + i);
        }
        // Five books from the owner and then one from the other reader make six; 围城 is the newest.
        Reader.book(other, "围城");
        // Five per page: the six books fill the first page and leave one for the second.
        System.setProperty("replacement.pageSize", "5");

        // Page 1 of MainActivity lists branches. The first row's details button starts the details
        // activity, which is built here from the recorded intent.
        BranchFragment page = Reader.page(main, 1);
        RecyclerView libs = (RecyclerView) page.getView().findViewById(R.id.rv_list);
        assertTrue(Reader.rows(libs, 2));
        libs.getChildAt(0).findViewById(R.id.btn_branch_details).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(BranchDetailsActivity.class, open).setup().get();
        assertEquals("南门书友会", Reader.text(details.getWindow().getDecorView(), R.id.txv_branch_details_title));

        RecyclerView books = (RecyclerView) details.findViewById(R.id.rv_list);
        assertTrue(Reader.rows(books, 2));
        // The header shows the name with the libid offset by 10000; for example, libid 3 shows
        // (10003).
        assertEquals("南门书友会(" + (10000 + libid) + ")", Reader.text(books.getChildAt(0), R.id.branch_name));
        assertEquals("6本书 · 2位成员", Reader.text(books.getChildAt(0), R.id.branch_desc));
        // Child 1 is the first book after the header and the newest, 围城.
        assertEquals("围城", Reader.text(books.getChildAt(1), R.id.textview_title));
        BookAdapter adapter = (BookAdapter) books.getAdapter();
        assertEquals(1 + 5 + 1, adapter.getItemCount()); // header, a page of books, footer

        Reader.scrollToEnd(books);
        assertTrue(TestServer.idleUntil(() -> adapter.getItemCount() == 1 + 6 + 1));
        // Page two brings in 书1, the oldest book, as the last item.
        assertEquals("书1", adapter.getLastBook().getBname());

        Reader.book(other, "边城");
        Reader.pull(books);
        // After the seventh book, the count returns to 1 + 5 + 1 rather than 1 + 7 + 1, so refresh
        // replaces the loaded pages instead of appending.
        assertTrue(TestServer.idleUntil(() -> adapter.getItemCount() == 1 + 5 + 1));
        books.scrollToPosition(0);
        // 边城 is now the newest, so it sits right under the header after scrolling to the top.
        assertTrue(TestServer.idleUntil(() -> "边城".equals(Reader.text(books.getChildAt(1), R.id.textview_title))));

        details.findViewById(R.id.btn_branch_details_members).performClick();
        ShadowActivity.IntentForResult members = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(BranchMembersActivity.class.getName(), members.intent.getComponent().getClassName());
        // The members screen is started for a result, with the libid in KEY_LIBID.
        assertEquals(libid, members.intent.getIntExtra("KEY_LIBID", 0));
    }

    @Test
    public void signingInFromABookRowKeepsTheDetailsOpen() throws Exception {
        TestServer.start();
        // Signed out: AppConfig is reset with no sign-in, so the details are opened directly with
        // libid and name extras.
        AppConfig.resetInstance();
        int owner = Reader.otherReader();
        int libid = Reader.branch(owner, "西窗书屋", "");
        Reader.book(owner, "红楼梦");
        Activity details = Robolectric.buildActivity(BranchDetailsActivity.class,
                new Intent().putExtra("KEY_LIBID", libid).putExtra("KEY_LIB_NAME", "西窗书屋")).setup().get();
        RecyclerView books = (RecyclerView) details.findViewById(R.id.rv_list);
        assertTrue(Reader.rows(books, 2));
        // Chat on a book row while signed out starts LoginActivity for a result.
        books.getChildAt(1).findViewById(R.id.button_chat).performClick();
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        screen.findViewById(R.id.qq_button).performClick();
        assertTrue(TestServer.idleUntil(screen::isFinishing));
        // The login screen's result code is handed back to the details activity, which must stay
        // open.
        shadowOf(details).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        assertFalse(details.isFinishing());
    }
}
