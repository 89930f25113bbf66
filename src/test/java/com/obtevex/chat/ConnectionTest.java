/*
 * Checks the app's chat connection against ChatServer's own view of it (online, heartbeats, drop)
 * and against MessageStore. The first test covers sign-in, the heartbeat, and a dropped
 * connection. Messages held during the drop arrive after reconnection, and the reader gets a
 * database of its own. The second test covers the connection closing on two back presses and on
 * sign-out, and reconnecting on a new start that restores the saved sign-in. Time moves through
 * Chat.later, so the app's timed steps run without real waiting.
 */
package com.obtevex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obtevex.ObteVexApp;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.cache.MessageStore;
import com.obtevex.common.MainHandler;
import com.obtevex.data.AppConfig;
import com.obtevex.module.chat.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import replacement.ChatServer;

/** The chat connection: login after sign-in, the store per reader, heartbeats, reconnection, closing on exit and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Test
    public void signInConnectsKeepsAliveAndReconnects() throws Exception {
        ChatServer server = TestServer.start().chat;
        int me = Chat.signIn(Chat.start());
        assertTrue(server.online(me));

        // a heartbeat after 30 s, and its echo keeps the connection past the 10 s timeout
        Chat.later(31);
        // later(31) passes the 30 s mark, so the server has counted at least one heartbeat.
        // later(11) then passes the 10 s timeout, and the connection must still be up.
        assertTrue(TestServer.idleUntil(() -> server.heartbeats(me) > 0));
        Chat.later(11);
        assertTrue(server.online(me));

        // dropped: what comes meanwhile waits on the server and arrives after the reconnection
        server.drop(me);
        assertTrue(TestServer.idleUntil(() -> !server.online(me)));
        Chat.Peer peer = new Chat.Peer();
        // The ack is 0 even while the app is offline: the server accepts the message and holds it.
        assertEquals(0, peer.say(me, "断线时的消息"));
        server.systemMessage(me, "欢迎回来");
        // Six seconds of looper time let the app reconnect. Two conversations then appear: the
        // peer's under "TUS" plus its uid, and the system's under "TS".
        Chat.later(6);
        assertTrue(TestServer.idleUntil(() -> MessageStore.getInstance().getConversations().size() == 2));
        List<ChatMessage> fromPeer = MessageStore.getInstance().loadMessages("TUS" + peer.uid, 0);
        assertEquals("断线时的消息", fromPeer.get(0).getContent());
        assertEquals("欢迎回来", MessageStore.getInstance().loadMessages("TS", 0).get(0).getContent());
        // The database file name starts with the reader's uid.
        assertTrue(ObteVexApp.getInstance().getDatabasePath(me + "_sampleapp.db").exists());
        peer.close();
    }

    @Test
    public void exitAndSignOutClose() throws Exception {
        ChatServer server = TestServer.start().chat;
        ActivityController<MainActivity> main = Chat.start();
        int me = Chat.signIn(main);

        // back twice: the chat closes, then the process would end
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press closes the chat. The second press leads to the process ending.
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        MainHandler.getInstance().removeCallbacksAndMessages(null); // Robolectric's process can't end (System.exit)
        assertTrue(TestServer.idleUntil(() -> !server.online(me)));

        // the next start, in a new process, restores the sign-in and connects again
        AppConfig.resetInstance();
        MainActivity again = Chat.start().get();
        assertTrue(TestServer.idleUntil(() -> server.online(me)));

        // signing out on the manage tab closes it
        again.findViewById(R.id.btn_bottom_manage).performClick();
        TestServer.idleUntil(() -> again.findViewById(R.id.manageBtnLogout).isShown());
        again.findViewById(R.id.manageBtnLogout).performClick();
        assertTrue(TestServer.idleUntil(() -> !server.online(me)));
        // Signing out both closes the connection and clears the signed-in state.
        assertFalse(AppConfig.isLoggedIn());
    }
}
