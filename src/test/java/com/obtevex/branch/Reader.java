/*
 * Shared helpers for the branch tests. They open the main screen and sign in through the app's own
 * LoginManager, pick a Library tab page, and send API calls straight into the test server's api
 * object. These calls are used for setup and checks without the UI. Most waiting goes through
 * TestServer.idleUntil, and the callers check its boolean result.
 */
package com.obtevex.branch;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.data.AppConfig;
import com.obtevex.module.login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import cn.sharesdk.framework.ShareSDK;
import replacement.ReplacementServer;

/** What the branch tests share: the main screen, sign-in through LoginManager, a library page, calls to the server. */
final class Reader {

    private Reader() {
    }

    /** The main screen against the replacement server, signed in through platform first unless it is null. */
    static MainActivity main(String platform) throws Exception {
        TestServer.start();
        AppConfig.resetInstance();
        if (platform != null) {
            signIn(platform);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Signs in through the app's LoginManager (ShareSDK stand-in, then Users.Login); returns the uid. */
    static int signIn(String platform) throws Exception {
        // The uid from before the login is recorded so the wait can end when it changes. The
        // wait's result is not checked, so the uid read afterwards may still be the old one if the
        // login never completes.
        int before = AppConfig.getInstance().getUid();
        ShareSDK.initSDK(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().login(platform, null);
        TestServer.idleUntil(() -> AppConfig.getInstance().getUid() != before);
        return AppConfig.getInstance().getUid();
    }

    /** Shows page index of the Library tab (1 my branches, 2 search) and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, int index) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.library_viewpager);
        pager.setCurrentItem(index, false);
        // A condition that is already true, so this only lets pending work run once before the
        // fragment is handed back.
        TestServer.idleUntil(() -> true);
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Sends one API call to the server in-process as the reader uid; returns the reply's "ret". */
    static JsonObject call(String method, int uid, String paramJson, String... place) throws Exception {
        ReplacementServer server = TestServer.start();
        // For example, call("Library.join", 5, "{\"libid\":7}") sends
        // {"api":1,"method":"Library.join","uid":5,"param":{"libid":7}}; with a place of
        // "30.009,120.0" the envelope also ends with "location":"30.009,120.0". Any further place
        // values are ignored.
        String env = "{\"api\":1,\"method\":\"" + method + "\",\"uid\":" + uid + ",\"param\":" + paramJson
                + (place.length > 0 ? ",\"location\":\"" + place[0] + "\"}" : "}");
        JsonObject reply = new JsonParser().parse(server.api.answer(env, Collections.emptyList())).getAsJsonObject();
        // Any result other than 1 fails the test with the whole reply, so a failed setup call
        // cannot pass unnoticed.
        if (reply.get("result").getAsInt() != 1) {
            throw new AssertionError(reply.toString());
        }
        return reply.getAsJsonObject("ret");
    }

    /** Clicks the view of the given id in the popup shown last. */
    static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static String textInPopup(int id) {
        return text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), id);
    }

    /** Idles until the list shows at least n rows. */
    static boolean rows(RecyclerView list, int n) throws Exception {
        // The adapter is checked first because the list may not have one until its data arrives.
        return TestServer.idleUntil(() -> list.getAdapter() != null && list.getChildCount() >= n);
    }

    /** A second reader, signed in at the server as a setup step; returns the uid. */
    static int otherReader() throws Exception {
        // Using nanoTime as the sitemid gives a new reader on every call.
        return call("Users.Login", 0, "{\"platform\":1,\"sitemid\":\"" + System.nanoTime() + "\"}").get("uid").getAsInt();
    }

    /** Creates a branch of the reader at the server; returns its libid. */
    static int branch(int owner, String name, String icon) throws Exception {
        call("Library.create", owner, "{\"libName\":\"" + name + "\",\"libUrl\":\"" + icon + "\"}");
        // Takes the first entry from getLibs as the new branch, which relies on the server listing
        // the newest branch first.
        return call("Library.getLibs", owner, "{}").getAsJsonArray("list").get(0).getAsJsonObject().get("libid").getAsInt();
    }

    /** Uploads a book for the reader, at the given place ("lat,lng") or none. */
    static void book(int uid, String name, String... place) throws Exception {
        call("Book.uploadBook", uid, "{\"bookName\":\"" + name + "\",\"bookUrl\":\"\"}", place);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end as a finger would, so its load-more fires. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        // The distance is far larger than any list here, so the scroll always reaches the end; the
        // wait then lasts until the scroll has stopped.
        list.smoothScrollBy(0, 100000);
        TestServer.idleUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Pulls the list's SwipeRefreshLayout down: what it tells its listener when let go. */
    static void pull(View list) throws Exception {
        // The list must sit directly inside a SwipeRefreshLayout, or this cast fails.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        // The refresh listener is read from the layout's private mListener field, because
        // setRefreshing does not call the listener, so onRefresh is called directly after it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
