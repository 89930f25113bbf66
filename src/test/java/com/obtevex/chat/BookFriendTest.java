/*
 * Drives the follow list on the Self tab and the blacklist screen through their views, against the
 * chat and API servers that TestServer runs. Each test fills the server first through the chat
 * session's requests and waits on the server's own state. Only then does it open the screen and
 * check paging: scrolling to the end for more, and pulling at the top for the first page again. It
 * also checks the row buttons. The helpers share no state, and each waits through
 * TestServer.idleUntil so that server replies and main-thread work have run before the next
 * assertion.
 */
package com.obtevex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.ObteVexApp;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.module.bookcase.OtherBookCaseActivity;
import com.obtevex.module.bookfriend.BlackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import replacement.ChatServer;

/** Book friends (the follow list on the Self tab) and the blacklist screen. */
@RunWith(RobolectricTestRunner.class)
public class BookFriendTest {

    /**
     * Reads a TextView in the row bound at this adapter position. The row must be laid out at the
     * time, since findViewHolderForAdapterPosition returns null otherwise and the next line then
     * throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Pulls the list down by finger, as for a refresh. */
    private static void pull(View swipe) throws Exception {
        // All events share one down time, and each move's event time is offset by its y. The
        // finger goes from y 20 to 420 in 20 px steps and lifts at 420.
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 440, MotionEvent.ACTION_UP, 100, 420, 0));
        // Waiting until the layout reports refreshing makes sure the gesture was taken as a
        // refresh before the spinner's animation end is forced below.
        TestServer.idleUntil(() -> ((SwipeRefreshLayout) swipe).isRefreshing());
        // the spinner's animation end tells the listener; Robolectric runs the animation without calling it
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe, "mCircleView"), "onAnimationEnd");
    }

    /** Scrolls to the end of the list and waits for it to hold this many items. */
    private static boolean more(RecyclerView list, int items) throws Exception {
        // The count must reach exactly items. The idleUntil result is returned, false if the count
        // never gets there, and the callers assert on it.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        return TestServer.idleUntil(() -> list.getAdapter().getItemCount() == items);
    }

    private static void top(RecyclerView list) throws Exception {
        list.smoothScrollToPosition(0);
        // Done once the list can no longer scroll up, so the first row is at the top.
        // SwipeRefreshLayout only starts a refresh when its child can't scroll up, so pull needs
        // this first.
        TestServer.idleUntil(() -> !list.canScrollVertically(-1));
    }

    @Test
    public void followListRefreshMoreAndOpen() throws Exception {
        ChatServer server = TestServer.start().chat;
        ActivityController<MainActivity> start = Chat.start();
        MainActivity main = start.get();
        int me = Chat.signIn(start);

        // The test makes 41 new accounts and follows each one. The first page shows 21 rows, and
        // two scrolls to the end bring the count to 41 and then 42. Row 40 then holds friends[40],
        // the last one followed, so rows keep follow order.
        int[] friends = new int[41];
        for (int i = 0; i < friends.length; i++) {
            friends[i] = Chat.reader();
            ObteVexApp.getInstance().getChatSession().requestFollow(friends[i], null);
        }
        // The follow requests return at once. The test waits until the server's first count for
        // this reader is 41, so every follow has landed before the tab loads.
        assertTrue(TestServer.idleUntil(() -> server.counts(me)[0] == 41));

        main.findViewById(R.id.btn_bottom_self).performClick();
        ((ViewPager) main.findViewById(R.id.self_viewpager)).setCurrentItem(1);
        // The follow page is reached through login_layout's parent, so the pager must have built
        // that page first.
        TestServer.idleUntil(() -> main.findViewById(R.id.login_layout) != null);
        View page = (View) main.findViewById(R.id.login_layout).getParent();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21));
        assertEquals("书友" + friends[0], text(list, 0, R.id.name_text));
        assertEquals("TA有0本书", text(list, 0, R.id.book_count_text));
        NetworkImageView avatar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.avatar_img);
        // True once the NetworkImageView holds a bitmap-backed drawable with a real bitmap. It is
        // checked once as soon as the image loads, and again after a full layout pass.
        Callable<Boolean> pictured = () -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null;
        assertTrue(TestServer.idleUntil(pictured));
        avatar.requestLayout(); // the picture outlasts the view's next layout
        TestServer.idleUntil(() -> !avatar.isLayoutRequested());
        assertTrue(pictured.call());
        assertTrue(more(list, 41));
        assertTrue(more(list, 42));
        assertEquals("书友" + friends[40], text(list, 40, R.id.name_text));
        View row = list.findViewHolderForAdapterPosition(40).itemView;
        // Each click records a started intent on main, and getNextStartedActivity hands them back
        // in order. The bookcase intent must therefore be read before the chat button is clicked.
        row.findViewById(R.id.avatar_img).performClick();
        Intent bookcase = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherBookCaseActivity.class.getName(), bookcase.getComponent().getClassName());
        assertEquals(friends[40], bookcase.getIntExtra("uid", 0));
        row.findViewById(R.id.chat_btn).performClick();
        // The chat is keyed by "TUS" plus the uid, the same key the chat tests use to read
        // MessageStore.
        assertEquals("TUS" + friends[40], shadowOf(main).getNextStartedActivity().getStringExtra("key_cid"));

        // pulled at the top: the first page again
        top(list);
        // Pulling while at the top replaces the 42 loaded rows with the first page's 21.
        pull(page.findViewById(R.id.swipe_refresh));
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 21));
    }

    @Test
    public void blacklistMoreRefreshAndUnblock() throws Exception {
        ActivityController<MainActivity> start = Chat.start();
        MainActivity main = start.get();
        int me = Chat.signIn(start);
        Chat.Peer peer = new Chat.Peer();
        int[] blocked = new int[21];
        for (int i = 0; i < blocked.length; i++) {
            // blocked[0] is the Peer's account, so its socket can show whether the block holds.
            // The other 20 accounts have no connection.
            blocked[i] = i == 0 ? peer.uid : Chat.reader();
            ObteVexApp.getInstance().getChatSession().requestBlacklist(blocked[i], 1, null);
        }

        main.findViewById(R.id.btn_bottom_manage).performClick();
        // manageBlacklist is clicked only once the manage tab has made it visible.
        TestServer.idleUntil(() -> main.findViewById(R.id.manageBlacklist).isShown());
        main.findViewById(R.id.manageBlacklist).performClick();
        // The screen is built from the intent main recorded, then set up and made visible so its
        // RecyclerView lays out.
        Activity screen = Robolectric.buildActivity(BlackListActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // With 21 blocked readers the first load shows 21 rows. One scroll to the end gives 22,
        // and a pull at the top gives 21 again.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21));
        assertEquals("书友" + peer.uid, text(list, 0, R.id.name_text));
        // all 21 are on the server's list now, so the blocked reader's message is refused
        assertEquals(1, peer.say(me, "在吗"));
        assertTrue(more(list, 22));
        top(list);
        pull(screen.findViewById(R.id.swipe_refresh));
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 21));

        // unblocked: the row goes, and the reader's messages come through again
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unblock_btn).performClick();
        // Unblocking row 0 removes the peer's row, so 21 becomes 20 and blocked[1] moves up to row
        // 0.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 20));
        assertEquals("书友" + blocked[1], text(list, 0, R.id.name_text));
        assertEquals(0, peer.say(me, "在吗"));
        peer.close();
    }
}
