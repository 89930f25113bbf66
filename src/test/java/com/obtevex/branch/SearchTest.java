/*
 * Tests the search page of the Library tab for books and branches. open places the device at
 * 30,120 through a shadowed network location. It runs the app's LocationReceiver through a
 * LocationClient until AppConfig has a location, which the distance filter needs. The tests then
 * upload books or create branches at the server under a unique keyword, search through the page,
 * and read rows, adapter counts and toasts. Paging is tested by setting the replacement.pageSize
 * system property, and the @After method clears it again.
 */
package com.obtevex.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.baidu.location.LocationClient;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.common.adapter.BookAdapter;
import com.obtevex.data.AppConfig;
import com.obtevex.data.result.info.BranchInfo;
import com.obtevex.module.branch.BranchDetailsActivity;
import com.obtevex.module.location.LocationReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by open and read by search and the asserts; every test has to call open first.
     */
    private View page;

    @After
    public void pageSize() {
        // Cleared after each test so a page size set by one test does not change the next.
        System.clearProperty("replacement.pageSize");
    }

    /** The search page of the Library tab, the device standing at 30,120. */
    private MainActivity open(String platform) throws Exception {
        MainActivity main = Reader.main(platform);
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants the location client would not get the shadowed location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.0);
        here.setLongitude(120.0);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager place = shadowOf(app.getSystemService(LocationManager.class));
        place.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        place.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // The client is only kept running until AppConfig has a location, then it is stopped so it
        // does not report again later.
        LocationClient device = new LocationClient(app);
        device.registerLocationListener(new LocationReceiver());
        device.start();
        TestServer.idleUntil(() -> AppConfig.getInstance().getLocation() != null);
        device.stop();
        page = Reader.page(main, 2).getView();
        return main;
    }

    private void search(String keyword) {
        ((EditText) page.findViewById(R.id.keyword)).setText(keyword);
        page.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void searchBooksByKeywordAndRadiusInKilometres() throws Exception {
        open(null);
        int owner = Reader.otherReader();
        String word = "星空" + System.nanoTime();
        // One degree of latitude is about 111 km, so moving 0.009 degrees north gives about 1 km.
        // Moving 0.05 degrees east at latitude 30 gives 0.05 × 111 × cos 30°, about 4.8 km.
        Reader.book(owner, word + "近", "30.009,120.0"); // 1 km north
        Reader.book(owner, word + "远", "30.0,120.05"); // 4.8 km east
        assertEquals("请输入要搜索的书名", Reader.text(page, R.id.tip));
        search(" ");
        assertEquals("请输入要搜索的书名", ShadowToast.getTextOfLatestToast());

        ((SeekBar) page.findViewById(R.id.slider)).setProgress(3);
        // Slider progress is shown directly as kilometres, so 3 keeps the near book and drops the
        // far one.
        assertEquals("3公里以内", Reader.text(page, R.id.range));
        search(word);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.book_list);
        assertTrue(Reader.rows(list, 1));
        assertEquals(1 + 1, list.getAdapter().getItemCount()); // the near book and the footer
        // The results hold only the near book.
        assertEquals(word + "近", ((BookAdapter) list.getAdapter()).getLastBook().getBname());

        ((SeekBar) page.findViewById(R.id.slider)).setProgress(0);
        // Progress 0 removes the distance limit, so both books match on the next search.
        assertEquals("不限距离", Reader.text(page, R.id.range));
        search(word);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2 + 1));

        search("没有这本书" + word);
        // When nothing matches, the list is hidden and a toast names the keyword.
        assertTrue(TestServer.idleUntil(() -> list.getVisibility() == View.GONE));
        assertEquals("没有找到包含“没有这本书" + word + "”的书", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookResultsLoadMore() throws Exception {
        open(null);
        int owner = Reader.otherReader();
        String word = "海浪" + System.nanoTime();
        for (int i = 1; i <= 5; i++) {
            Reader.book(owner, word + i);
        }
        // Set after the five uploads and before the search, so the first page holds four books.
        System.setProperty("replacement.pageSize", "4");
        search(word);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.book_list);
        assertTrue(Reader.rows(list, 2));
        BookAdapter books = (BookAdapter) list.getAdapter();
        assertEquals(4 + 1, books.getItemCount());
        Reader.scrollToEnd(list);
        // The fifth book arrives through load-more; since it is word plus 1, the results list the
        // newest upload first.
        assertTrue(TestServer.idleUntil(() -> books.getItemCount() == 5 + 1));
        assertEquals(word + "1", books.getLastBook().getBname());
    }

    @Test
    public void searchBranchesOpenOneJoinItAndLoadMore() throws Exception {
        MainActivity main = open(QQ.NAME);
        int me = AppConfig.getInstance().getUid();
        int owner = Reader.otherReader();
        // The keyword is shortened to six digits of nanoTime, so the branch names stay short.
        String word = "书社" + System.nanoTime() % 1000000;
        for (int i = 1; i <= 6; i++) {
            Reader.branch(owner, word + i, "");
        }
        page.findViewById(R.id.branch_tab).performClick();
        assertEquals("输入分馆名关键词", ((EditText) page.findViewById(R.id.keyword)).getHint().toString());
        assertEquals("请输入要搜索的分馆名", Reader.text(page, R.id.tip));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.branch_list);
        // Switching to branches hides the book list and shows the branch list in its place.
        assertEquals(View.GONE, page.findViewById(R.id.book_list).getVisibility());

        search("没有这个" + word);
        assertTrue(TestServer.idleUntil(() -> list.getVisibility() == View.GONE));
        assertEquals("没有找到包含“没有这个" + word + "”的分馆", ShadowToast.getTextOfLatestToast());

        // A page of five for six branches, so a second page has to load later.
        System.setProperty("replacement.pageSize", "5");
        search(word);
        assertTrue(Reader.rows(list, 2));
        View row = list.getChildAt(0);
        // The newest branch, word plus 6, is first in the results.
        assertEquals(word + 6, Reader.text(row, R.id.title));
        assertEquals("0本书 · 1位成员", Reader.text(row, R.id.address));
        row.findViewById(R.id.collect_button).performClick();
        assertEquals(BranchDetailsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.get_join).performClick();
        assertTrue(TestServer.idleUntil(() -> "已加入分馆".equals(ShadowToast.getTextOfLatestToast())));
        // The row's BranchInfo is read from the button's tag to get the libid that the join went
        // to.
        int libid = ((BranchInfo) row.findViewById(R.id.collect_button).getTag()).getLibid();
        assertEquals(me, Reader.call("Library.getLibMember", 0, "{\"libid\":" + libid + "}")
                .getAsJsonArray("aUser").get(1).getAsJsonObject().get("uid").getAsInt());

        Reader.scrollToEnd(list);
        // Load-more brings in the sixth branch next to the footer.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 6 + 1));
    }
}
