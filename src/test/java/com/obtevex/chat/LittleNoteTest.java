/*
 * Exercises the message tab's conversation list, a RecyclerView found through text_empty's parent,
 * with up to three Peers. It covers order by newest message, unread badges and the tab's red dot,
 * opening a chat, deleting by long press and confirmation, and a row for a reader whose name
 * hasn't come back yet. The second test checks that recreating the main screen leaves the session
 * listening to the new one. row and name return null when a position isn't bound, which is how a
 * removed row is detected. last and unread need a bound row.
 */
package com.obtevex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtevex.ObteVexApp;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.cache.MessageStore;
import com.obtevex.module.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import replacement.ApiServer;

/** The little notes tab: conversations with two other readers and the system. */
@RunWith(RobolectricTestRunner.class)
public class LittleNoteTest {

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String name(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null || row.findViewById(R.id.text_name) == null ? null : ((TextView) row.findViewById(R.id.text_name)).getText().toString();
    }

    private static String last(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.text_message)).getText().toString();
    }

    private static boolean unread(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.image_unreadBadge).getVisibility() == View.VISIBLE;
    }

    @Test
    public void conversationsNewestFirstOpenAndDelete() throws Exception {
        ActivityController<MainActivity> start = Chat.start();
        MainActivity main = start.get();
        int me = Chat.signIn(start);
        Chat.Peer a = new Chat.Peer();
        Chat.Peer b = new Chat.Peer();
        a.say(me, "甲的第一条");
        Thread.sleep(1100); // the server's clock counts seconds
        b.say(me, "乙的第一条");

        // arrived on the library tab: the message tab's red dot
        View dot = main.findViewById(R.id.btn_bottom_msg).findViewById(R.id.imageTextView_reddot);
        // b's message arrives while the library tab is shown, so the message tab's dot turns
        // visible. The click then hides it.
        assertTrue(TestServer.idleUntil(() -> dot.getVisibility() == View.VISIBLE));

        main.findViewById(R.id.btn_bottom_msg).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        RecyclerView list = ((View) main.findViewById(R.id.text_empty).getParent()).findViewById(R.id.recyclerView);
        // b's message came last, so b is at row 0 and a at row 1. Both start unread.
        assertTrue(TestServer.idleUntil(() -> ("书友" + a.uid).equals(name(list, 1))));
        assertEquals("书友" + b.uid, name(list, 0));
        assertEquals("乙的第一条", last(list, 0));
        assertTrue(unread(list, 0) && unread(list, 1));

        // a new message moves its conversation to the top
        a.say(me, "甲的第二条");
        // a's new message moves a to row 0 and pushes b down to row 1.
        assertTrue(TestServer.idleUntil(() -> "甲的第二条".equals(last(list, 0))));
        assertEquals("书友" + a.uid, name(list, 0));
        assertEquals("书友" + b.uid, name(list, 1));

        // a tap opens the chat and clears the mark
        row(list, 0).findViewById(R.id.button_avatar).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("TUS" + a.uid, chat.getStringExtra("key_cid"));
        // Opening a's chat clears only a's badge, and b at row 1 stays unread.
        assertTrue(TestServer.idleUntil(() -> !unread(list, 0)));
        assertTrue(unread(list, 1));

        // a long press (touch and hold) asks, and only asks; confirmed, the conversation goes
        View hold = row(list, 1).findViewById(R.id.button_avatar);
        long down = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The looper runs a hundred milliseconds past the long-press timeout before the finger
        // lifts, so the long press fires. idleUntil with a condition that is always true runs
        // pending work once. No started activity means the tap action didn't also fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        TestServer.idleUntil(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定删除这条会话吗？", ((TextView) ask.getContentView().findViewById(R.id.id_message_view)).getText().toString());
        ask.getContentView().findViewById(R.id.id_confirm_button).performClick();
        // Confirming removes b's row, leaving a alone at row 0, and deletes b's kept messages.
        assertTrue(TestServer.idleUntil(() -> name(list, 1) == null));
        assertEquals("书友" + a.uid, name(list, 0));
        assertEquals(0, MessageStore.getInstance().loadMessages("TUS" + b.uid, 0).size());

        // a reader not yet known takes the top row without the name of the row it replaces
        Chat.Peer c = new Chat.Peer();
        ApiServer api = TestServer.start().api;
        synchronized (api) { // the name is asked for and not answered yet
            c.say(me, "丙的第一条");
            assertTrue(TestServer.idleUntil(() -> "丙的第一条".equals(last(list, 0))));
            // c's row takes the top with an empty name while the name request is unanswered.
            assertEquals("", name(list, 0));
        }
        // Once the block ends, the answer goes through and c's name fills in.
        assertTrue(TestServer.idleUntil(() -> ("书友" + c.uid).equals(name(list, 0))));
        c.close();
        a.close();
        b.close();
    }

    @Test
    public void messagesStillArriveAfterTheMainScreenIsRecreated() throws Exception {
        ActivityController<MainActivity> start = Chat.start();
        int me = Chat.signIn(start);
        start.get().findViewById(R.id.btn_bottom_msg).performClick();
        RecyclerView list = ((View) start.get().findViewById(R.id.text_empty).getParent()).findViewById(R.id.recyclerView);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null));
        MainActivity old = start.get();
        // recreate builds a new MainActivity; the old one is kept for the check below.
        start.recreate();
        // The old screen no longer listens: the session takes it as a new listener.
        assertTrue(ObteVexApp.getInstance().getChatSession().addListener(old));
        // Removing it again right away leaves the session's listeners as they were, so the
        // messages below reach only the new screen.
        ObteVexApp.getInstance().getChatSession().removeListener(old);

        Chat.Peer a = new Chat.Peer();
        a.say(me, "一");
        a.say(me, "二");
        // Both messages from a are kept even though the screen was recreated before they arrived.
        assertTrue(TestServer.idleUntil(() -> MessageStore.getInstance().loadMessages("TUS" + a.uid, 0).size() == 2));
        a.close();
    }
}
