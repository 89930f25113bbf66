package com.obtevex.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The good-book feed, page 0 of the Library tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @After
    public void tearDown() {
        System.clearProperty("replacement.pageSize");
    }

    @Test
    public void feedLoadsRefreshesAndLoadsMore() throws Exception {
        Shelf.start(false);
        System.setProperty("replacement.pageSize", "5");
        int other = Shelf.reader();
        Shelf.books(other, "甲", "乙", "丙", "丁", "戊", "己", "庚");
        MainActivity main = Shelf.main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertTrue(Shelf.rows(list, 3));
        System.out.println(Shelf.texts(list, R.id.textview_title) + " " + list.getAdapter().getItemCount());
        Shelf.books(other, "辛");
        pull((View) list.getParent());
        System.out.println("refreshing " + ((android.support.v4.widget.SwipeRefreshLayout) list.getParent()).isRefreshing());
        TestServer.idleUntil(() -> false);
        System.out.println("refreshing " + ((android.support.v4.widget.SwipeRefreshLayout) list.getParent()).isRefreshing());
        System.out.println(TestServer.idleUntil(() -> Shelf.texts(list, R.id.textview_title).get(0).equals("辛")));
        System.out.println(Shelf.texts(list, R.id.textview_title) + " " + list.getAdapter().getItemCount());
        list.fling(0, 20000);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 7);
        System.out.println(list.getAdapter().getItemCount());
    }

    static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }
}
