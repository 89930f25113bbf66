/*
 * Shared setup for the chat tests. It boots the app the way Android does, from the splash screen
 * into the main screen, signs a reader in through the login screen, and creates further accounts.
 * Every entry point calls TestServer.start() and reaches the servers through its chat and api
 * fields and chatPort. start() must run before signIn(), which takes the controller that start()
 * returns. Peer talks to the chat server directly over a socket in the frame format that
 * ChatServer.frame writes, so a test can play the other side of a conversation.
 */
package com.obtevex.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.activity.SplashActivity;
import com.obtevex.data.AppConfig;
import com.obtevex.module.login.LoginActivity;
import com.obtevex.module.login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import replacement.ChatServer;

/** What the chat tests share: the start, sign-in on the login screen, other readers (one on a plain socket). */
final class Chat {

    private Chat() {
    }

    /** The start as Android runs it: splash (config with the chat server), then the main screen. */
    static ActivityController<MainActivity> start() throws Exception {
        TestServer.start();
        // Set before any activity is built, so every view starts out in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone used by finger
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Once the splash is finishing, the intent it started is read from its shadow and used to
        // build the main screen, set up and visible.
        TestServer.idleUntil(splash::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible();
    }

    /** Signs in on the login screen (QQ through the ShareSDK stand-in, Users.Login), back on the main screen once the chat is in; returns the uid. */
    static int signIn(ActivityController<MainActivity> main) throws Exception {
        // With nobody signed in, this starts the login screen. Its intent is then taken from
        // main's recorded starts.
        LoginManager.requireLogin(main.get());
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused and stopped here, and restarted and resumed at the end. This gives it the
        // lifecycle it would have while the login screen covers it.
        main.pause().stop();
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.qq_button).performClick();
        // The wait ends only when login is finishing and the chat server reports the stored uid
        // online, so the chat connection is up before the caller goes on.
        TestServer.idleUntil(() -> login.isFinishing() && TestServer.start().chat.online(AppConfig.getInstance().getUid()));
        main.restart().resume();
        return AppConfig.getInstance().getUid();
    }

    /** Runs the main looper this much further on its clock (the app's timed steps), then idles a moment in real time. */
    static void later(int seconds) throws Exception {
        // idleFor moves the main looper's clock ahead and runs what falls due in that span.
        // later(31), for example, runs everything posted up to 31 s ahead. later(0) only does the
        // real-time part. The deadline is fixed once, 300 ms of wall time ahead, and idleUntil
        // keeps idling until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        long until = System.currentTimeMillis() + 300;
        TestServer.idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** Signs up another reader through Users.Login; returns the uid. */
    static int reader() throws Exception {
        // nanoTime makes every sitemid different, so each call signs up a new account and returns
        // a new uid.
        String login = "{\"api\":1,\"method\":\"Users.Login\",\"param\":{\"platform\":1,\"sitemid\":\"peer"
                + System.nanoTime() + "\",\"token\":\"t\"}}";
        // The request goes straight to the API server's answer with an empty second argument. The
        // uid is read from the reply's ret object.
        return new JsonParser().parse(TestServer.start().api.answer(login, Collections.emptyList()))
                .getAsJsonObject().getAsJsonObject("ret").get("uid").getAsInt();
    }

    /** Another reader: signed up through Users.Login, chatting on a plain socket in the wire format. */
    static final class Peer implements AutoCloseable {
        final int uid;
        final Socket socket;
        final DataInputStream in;

        Peer() throws Exception {
            uid = reader();
            // The 10 s read timeout makes a frame that never comes throw a SocketTimeoutException
            // instead of blocking forever.
            socket = new Socket("127.0.0.1", TestServer.start().chatPort());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            // The constructor sends a 257 frame carrying the uid and an empty string, then blocks
            // until the server answers with a 257 frame. This happens before say or send can be
            // used.
            send(257, uid, "");
            read(257);
        }

        /** Writes one frame; fields are Integer, Long or String. */
        void send(int cmd, Object... fields) throws IOException {
            socket.getOutputStream().write(ChatServer.frame(cmd, fields));
        }

        /** Reads frames until one with this command; returns its body. */
        DataInputStream read(int cmd) throws IOException {
            // Each frame is a 10-byte header followed by the body. The header holds a short, the
            // command short, another short and the body length as an int. Frames with other
            // commands are read fully and dropped, so the awaited one can follow unrelated
            // traffic. If none comes, the socket timeout throws.
            while (true) {
                in.readShort();
                int got = in.readShort();
                in.readShort();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (got == cmd) {
                    return new DataInputStream(new java.io.ByteArrayInputStream(body));
                }
            }
        }

        static String string(DataInputStream body) throws IOException {
            // An int byte count, then that many bytes decoded as UTF-8.
            byte[] b = new byte[body.readInt()];
            body.readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        }

        /** Sends a chat message and returns the server's ack code. */
        int say(int to, String text) throws IOException {
            // The fields go out in order: the long 7, the recipient's uid, the int 1 and the text.
            // In the 513 reply, a long and an int are skipped and the next int is returned. The
            // tests read it as 0 when the message is accepted and 1 when the recipient has this
            // reader on its blacklist.
            send(513, 7L, to, 1, text);
            DataInputStream ack = read(513);
            ack.readLong();
            ack.readInt();
            return ack.readInt();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
