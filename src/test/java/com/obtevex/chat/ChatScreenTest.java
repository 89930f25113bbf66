package com.obtevex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import java.util.List;

import replacement.ChatServer;

/** The chat screen between the signed-in reader and another reader. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private static ChatActivity chatWith(MainActivity main, int uid) throws Exception {
        ChatActivity.startWithUserId(main, uid);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
        ListView l = c.findViewById(R.id.listview);
        System.out.println("setup first=" + l.getFirstVisiblePosition() + " h=" + l.getHeight() + " children=" + l.getChildCount() + " touch=" + l.isInTouchMode());
        return c;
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
        TextView blocked = rows(chat).getView(row, null, list).findViewById(R.id.blocked);
        return blocked.getVisibility() == View.VISIBLE ? blocked.getText().toString() : "";
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et)).setText(text);
        chat.findViewById(R.id.send).performClick();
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
        TestServer.idleUntil(() -> "消息25".equals(MessageStore.getInstance().loadMessages("TUS" + peer.uid, 0).get(19).getContent()));

        ChatActivity chat = chatWith(main, peer.uid);
        TextView title = chat.findViewById(R.id.title);
        assertTrue(TestServer.idleUntil(() -> ("书友" + peer.uid).equals(title.getText().toString())));
        assertEquals(20, rows(chat).getCount());
        assertEquals("消息25", text(chat, 19));

        // scrolled to the top, the older ones come before
        ListView list = chat.findViewById(R.id.listview);
        System.out.println("before first=" + list.getFirstVisiblePosition() + " h=" + list.getHeight() + " children=" + list.getChildCount());
        list.smoothScrollToPosition(0);
        TestServer.idleUntil(() -> false == true && list.getFirstVisiblePosition() == 0);
        System.out.println("after first=" + list.getFirstVisiblePosition() + " count=" + rows(chat).getCount());
        assertTrue(TestServer.idleUntil(() -> rows(chat).getCount() == 25));
        assertEquals("消息1", text(chat, 0));

        // sent: shown at once, delivered to the other reader, marked sent by the ack
        send(chat, "你好");
        assertEquals("你好", text(chat, 25));
        DataInputStream got = peer.read(514);
        assertEquals(me, got.readInt());
        got.readInt();
        assertEquals("你好", Chat.Peer.string(got));
        assertTrue(TestServer.idleUntil(() -> ((ChatMessage) rows(chat).getItem(25)).isFailed()));

        // the other reader's reply shows live and is kept
        peer.say(me, "收到");
        assertTrue(TestServer.idleUntil(() -> rows(chat).getCount() == 27));
        assertEquals("收到", text(chat, 26));
        List<ChatMessage> kept = MessageStore.getInstance().loadMessages("TUS" + peer.uid, 0);
        assertEquals("收到", kept.get(19).getContent());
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
        assertTrue(TestServer.idleUntil(() -> !server.online(me)));
        send(chat, "在吗");
        for (long until = System.currentTimeMillis() + 10500; System.currentTimeMillis() < until; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("消息发送失败", notice(chat, 0));
        Chat.later(6);
        assertTrue(TestServer.idleUntil(() -> notice(chat, 0).isEmpty()));

        // blacklisted by the other reader: the blocked notice
        peer.send(770, me, 1);
        peer.read(770);
        send(chat, "还在吗");
        assertTrue(TestServer.idleUntil(() -> "你被对方拉黑，消息发送失败！".equals(notice(chat, 1))));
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
        rows(chat).getView(0, null, list).findViewById(R.id.avatar).performClick();
        Intent bookcase = shadowOf(chat).getNextStartedActivity();
        assertEquals(OtherBookCaseActivity.class.getName(), bookcase.getComponent().getClassName());
        assertEquals(peer.uid, bookcase.getIntExtra("uid", 0));

        assertEquals("关注成功", menu(chat, R.id.id_follow_button));
        assertEquals(1, server.counts(me)[0]);
        assertEquals("对方已经在您的关注列表里", menu(chat, R.id.id_follow_button));
        assertEquals("拉黑成功", menu(chat, R.id.id_blacklist_button));
        assertEquals(1, peer.say(me, "看得到吗"));
        peer.close();
    }

    /** Picks an item of the "more" menu; returns the toast it leads to. */
    private static String menu(ChatActivity chat, int item) throws Exception {
        ShadowToast.reset();
        chat.findViewById(R.id.action_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
