/*
 * Opens ChatActivity against a Peer and checks history paging, sending and live receiving, the
 * failed and blocked notices, the more menu, and the system conversation. Messages reach the
 * screen over the app's chat connection. They are checked both in the ListView's adapter and in
 * MessageStore under "TUS" plus the peer's uid. The notice helper builds a row view fresh from the
 * adapter, so it shows the state at that moment. send, chatWith and menu drive the screen through
 * its own views and clicks.
 */
package com.obtevex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.cache.MessageStore;
import com.obtevex.module.bookcase.OtherBookCaseActivity;
import com.obtevex.module.chat.ChatActivity;
import com.obtevex.module.chat.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.time.Duration;
import java.util.List;

import replacement.ChatServer;

/** The chat screen between the signed-in reader and another reader. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private static ChatActivity chatWith(MainActivity main, int uid) throws Exception {
        // startWithUserId only records the intent on main. The activity is then built from that
        // intent, set up and made visible so its list lays out.
        ChatActivity.startWithUserId(main, uid);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
    }

    private static ListAdapter rows(ChatActivity chat) {
        return ((ListView) chat.findViewById(R.id.listview)).getAdapter();
    }

    private static String text(ChatActivity chat, int row) {
        return ((ChatMessage) rows(chat).getItem(row)).getContent();
    }

    /** The notice an outgoing row shows when drawn now ("" when none). */
    private static String notice(ChatActivity chat, int row) {
        ListView list = chat.findViewById(R.id.listview);
        // getView with a null convertView inflates a new row from the adapter's current data. The
        // notice therefore reflects the message's state now, not a row drawn earlier.
        TextView blocked = rows(chat).getView(row, null, list).findViewById(R.id.blocked);
        return blocked.getVisibility() == View.VISIBLE ? blocked.getText().toString() : "";
    }

    private static ChatMessage newest(int peer) {
        List<ChatMessage> kept = MessageStore.getInstance().loadMessages("TUS" + peer, 0);
        // The last element of the load is the newest. An empty store gives a new ChatMessage, so
        // callers can call getContent without a null check.
        return kept.isEmpty() ? new ChatMessage() : kept.get(kept.size() - 1);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et)).setText(text);
        chat.findViewById(R.id.send).performClick();
        // the next frame lays out the jump to the newest row before the send's ack refreshes the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void historySendAndLiveReceive() throws Exception {
        ActivityController<MainActivity> start = Chat.start();
        MainActivity main = start.get();
        int me = Chat.signIn(start);
        Chat.Peer peer = new Chat.Peer();
        for (int i = 1; i <= 25; i++) {
            peer.say(me, "消息" + i);
        }
        // The screen opens only after all 25 incoming messages are kept.
        TestServer.idleUntil(() -> "消息25".equals(newest(peer.uid).getContent()));

        ChatActivity chat = chatWith(main, peer.uid);
        TextView title = chat.findViewById(R.id.title);
        assertTrue(TestServer.idleUntil(() -> ("书友" + peer.uid).equals(title.getText().toString())));
        // The first page holds the 20 newest, 消息6 to 消息25, with 消息25 at row 19 and as the last
        // visible row. Scrolling to row 0 adds the 5 older ones in front, for 25 rows with 消息1 at
        // row 0.
        assertEquals(20, rows(chat).getCount());
        assertEquals("消息25", text(chat, 19));
        ListView list = chat.findViewById(R.id.listview);
        assertEquals(19, list.getLastVisiblePosition());

        // scrolled to the top, the older ones come before
        list.smoothScrollToPosition(0);
        assertTrue(TestServer.idleUntil(() -> rows(chat).getCount() == 25));
        assertEquals("消息1", text(chat, 0));

        // sent: shown at once, delivered to the other reader, marked sent by the ack
        send(chat, "你好");
        // The sent text sits at row 25 right after the click, before any reply from the server.
        assertEquals("你好", text(chat, 25));
        // The peer gets a 514 frame whose body holds the sender's uid, then an int that is
        // skipped, then the text.
        DataInputStream got = peer.read(514);
        assertEquals(me, got.readInt());
        got.readInt();
        assertEquals("你好", Chat.Peer.string(got));
        assertTrue(TestServer.idleUntil(() -> ((ChatMessage) rows(chat).getItem(25)).isFailed()));

        // the other reader's reply shows live and is kept
        peer.say(me, "收到");
        // The reply becomes row 26, and the list scrolls so that row 26 is the last visible one.
        assertTrue(TestServer.idleUntil(() -> rows(chat).getCount() == 27));
        assertEquals("收到", text(chat, 26));
        assertTrue(TestServer.idleUntil(() -> list.getLastVisiblePosition() == 26));
        assertTrue(TestServer.idleUntil(() -> "收到".equals(newest(peer.uid).getContent())));
        List<ChatMessage> kept = MessageStore.getInstance().loadMessages("TUS" + peer.uid, 0);
        // The store now holds 27 messages: 25 received, 你好 and 收到. A first page of 20 covers the
        // 8th to the 27th, so 你好, the 26th, sits at index 18.
        assertEquals("你好", kept.get(18).getContent());
        assertTrue(kept.get(18).isFailed());
        peer.close();
    }

    @Test
    public void failedThenBlockedNotice() throws Exception {
        ChatServer server = TestServer.start().chat;
        ActivityController<MainActivity> start = Chat.start();
        MainActivity main = start.get();
        int me = Chat.signIn(start);
        Chat.Peer peer = new Chat.Peer();
        ChatActivity chat = chatWith(main, peer.uid);

        // no ack within 10 s (the connection is down): failed; sent once it is back
        server.drop(me);
        // The server closes its side first. The wait confirms the server has it offline before the
        // app is given a turn.
        assertTrue(TestServer.idleUntil(() -> !server.online(me)));
        Chat.later(0); // the app notices it too
        send(chat, "在吗");
        // Idles the main looper every 100 ms across 10.5 s of wall time, half a second past the 10
        // s window.
        for (long until = System.currentTimeMillis() + 10500; System.currentTimeMillis() < until; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("消息发送失败", notice(chat, 0));
        // Six more seconds let the app reconnect and send the message, and the wait then sees row
        // 0's notice cleared.
        Chat.later(6);
        assertTrue(TestServer.idleUntil(() -> notice(chat, 0).isEmpty()));

        // blacklisted by the other reader: the blocked notice
        peer.send(770, me, 1);
        peer.read(770);
        send(chat, "还在吗");
        // The second send is row 1, and its notice appears once the server refuses it.
        assertTrue(TestServer.idleUntil(() -> "你被对方拉黑，消息发送失败！".equals(notice(chat, 1))));

        // a touch on the short list (at its top) finds no older history to add
        ListView list = chat.findViewById(R.id.listview);
        // Drags 50 to 200 px down in 10 px steps while the list is already at its top. later(1)
        // gives any history load time to finish, and the count must stay at the two sends.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int y = 60; y <= 200; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 210, MotionEvent.ACTION_UP, 50, 200, 0));
        Chat.later(1);
        assertEquals(2, rows(chat).getCount());
        peer.close();
    }

    @Test
    public void avatarOpensBookcaseAndMenuFollowsAndBlacklists() throws Exception {
        ChatServer server = TestServer.start().chat;
        ActivityController<MainActivity> start = Chat.start();
        MainActivity main = start.get();
        int me = Chat.signIn(start);
        Chat.Peer peer = new Chat.Peer();
        peer.say(me, "你好");
        TestServer.idleUntil(() -> MessageStore.getInstance().loadMessages("TUS" + peer.uid, 0).size() == 1);
        ChatActivity chat = chatWith(main, peer.uid);

        ListView list = chat.findViewById(R.id.listview);
        // Row 0 is the peer's message, built fresh so its avatar can be clicked. The start is
        // recorded on the chat screen, not on main.
        rows(chat).getView(0, null, list).findViewById(R.id.avatar).performClick();
        Intent bookcase = shadowOf(chat).getNextStartedActivity();
        assertEquals(OtherBookCaseActivity.class.getName(), bookcase.getComponent().getClassName());
        assertEquals(peer.uid, bookcase.getIntExtra("uid", 0));

        // The first follow succeeds and the server's first count becomes 1. The second follow gets
        // the already-followed toast. After the blacklist toast, the peer's next message is
        // refused with code 1.
        assertEquals("关注成功", menu(chat, R.id.id_follow_button));
        assertEquals(1, server.counts(me)[0]);
        assertEquals("对方已经在您的关注列表里", menu(chat, R.id.id_follow_button));
        assertEquals("拉黑成功", menu(chat, R.id.id_blacklist_button));
        assertEquals(1, peer.say(me, "看得到吗"));
        peer.close();
    }

    @Test
    public void systemConversation() throws Exception {
        ChatServer server = TestServer.start().chat;
        ActivityController<MainActivity> start = Chat.start();
        MainActivity main = start.get();
        int me = Chat.signIn(start);
        // The message is sent before the message tab opens, so the list shows it when it first
        // loads.
        server.systemMessage(me, "欢迎来到书友会");

        // opened from its little note
        main.findViewById(R.id.btn_bottom_msg).performClick();
        RecyclerView notes = ((View) main.findViewById(R.id.text_empty).getParent()).findViewById(R.id.recyclerView);
        // Waits until two rows are bound, then reads the system conversation at row 0.
        assertTrue(TestServer.idleUntil(() -> notes.findViewHolderForAdapterPosition(1) != null));
        View row = notes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        row.findViewById(R.id.button_avatar).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();

        assertEquals("系统消息", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        // The system conversation hides both the send bar and the more menu.
        assertEquals(View.GONE, chat.findViewById(R.id.sendbar).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.action_more).getVisibility());
        assertEquals("欢迎来到书友会", text(chat, 0));
        server.systemMessage(me, "新书上架了");
        // A second system message reaches the open screen live, adding row 1.
        assertTrue(TestServer.idleUntil(() -> rows(chat).getCount() == 2));
        assertEquals("新书上架了", text(chat, 1));
    }

    /** Picks an item of the "more" menu; returns the toast it leads to. */
    private static String menu(ChatActivity chat, int item) throws Exception {
        // The toast record is reset first, so a toast from an earlier call can't be read as this
        // one's. The popup is the application's latest. If no toast shows before idleUntil stops
        // waiting, the result is null.
        ShadowToast.reset();
        chat.findViewById(R.id.action_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
