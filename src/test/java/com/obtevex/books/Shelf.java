/*
 * Helpers shared by the book tests. start resets app state against the one running server and
 * optionally signs in. reader and books seed the server through direct API calls that bypass the
 * app. The rest read rows, texts and popups from whatever the RecyclerView has laid out. Tests
 * call start, then seed, then main, so the screen's first load already sees the seeded data.
 */
package com.obtevex.books;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.data.AppConfig;
import com.obtevex.module.login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** What the book tests share: the main screen, sign-in through LoginManager, readers and books on the server, list rows. */
final class Shelf {

    /**
     * A per-JVM counter that, together with System.nanoTime, makes every sitemid distinct, so each
     * reader call signs up a new user.
     */
    private static int readers;

    private Shelf() {
    }

    /** A fresh app state against the server, signed in through LoginManager when signIn; returns my uid (0 signed out). */
    static int start(boolean signIn) throws Exception {
        TestServer.start();
        // The uid returned below is 0 unless this call signs in.
        AppConfig.resetInstance();
        if (signIn) {
            // ShareSDK is initialized with the application before LoginManager's platform login
            // runs. The wait ends when AppConfig reports being logged in, or after 10 s without
            // failing.
            ShareSDK.initSDK(RuntimeEnvironment.getApplication());
            LoginManager.getInstance().login(QQ.NAME, null);
            TestServer.idleUntil(AppConfig::isLoggedIn);
        }
        return AppConfig.getInstance().getUid();
    }

    static MainActivity main() {
        // Each call builds a new, visible MainActivity, so rows are laid out and measured.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Sends one API call to the server as uid; returns the reply. */
    static JsonObject call(String method, int uid, String param) throws Exception {
        // The envelope is assembled by string concatenation, so param must already be valid JSON
        // and method must contain no quote. The call goes straight to api.answer in process, not
        // over HTTP.
        String env = "{\"api\":1,\"method\":\"" + method + "\",\"uid\":" + uid + ",\"param\":" + param + "}";
        return new JsonParser().parse(TestServer.start().api.answer(env, Collections.emptyList())).getAsJsonObject();
    }

    /** Another reader, signed up on the server; returns the uid. */
    static int reader() throws Exception {
        // uid 0 means no caller. The sitemid is "other" followed by the counter and then the
        // nanosecond time.
        return call("Users.Login", 0, "{\"platform\":1,\"sitemid\":\"other" + (++readers) + System.nanoTime() + "\"}")
                .getAsJsonObject("ret").get("uid").getAsInt();
    }

    /** Books of uid on the server, the last one newest. */
    static void books(int uid, String... names) throws Exception {
        for (String name : names) {
            // Every book points to the same fixed file URL; only the names differ.
            call("Book.uploadBook", uid, "{\"bookName\":\"" + name + "\",\"bookUrl\":\"http://books.example/files/avatar.png\"}");
            // The 2 ms pause separates upload times, so newest-first order matches the reverse of
            // the argument order.
            Thread.sleep(2);
        }
    }

    /** Runs the main looper for a second and a half, time for any answer to arrive. */
    static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        // The condition depends only on wall time, so the loop ends after 1.5 s, well before
        // idleUntil's 10 s cap.
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Idles until the list shows at least n rows. */
    static boolean rows(RecyclerView list, int n) throws Exception {
        // Counts laid-out child views, not adapter items, so n must fit on screen.
        return TestServer.idleUntil(() -> list.getAdapter() != null && list.getChildCount() >= n);
    }

    /** The row whose view titleId shows title, or null. */
    static View row(RecyclerView list, int titleId, String title) {
        // Only attached rows are searched. A row scrolled off screen yields null, which tests use
        // to wait for a scroll to land.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(titleId);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the views with id in the list's rows, top to bottom. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Hidden views are skipped, so indexes in the result need not match child positions.
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The popup window shown last, which must be showing. */
    static PopupWindow popup() {
        // This is the latest popup of the whole application. If it was dismissed earlier, the
        // isShowing assertion fails.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    /** What the pull gesture ends in: the SwipeRefreshLayout calls its refresh listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener field is private, so it is read by reflection. setRefreshing shows the
        // spinner first, as a real pull would, and then the listener is invoked directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}
