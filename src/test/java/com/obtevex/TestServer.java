/*
 * Shares one in-process ReplacementServer across every test in the JVM and points the JVM's HTTP
 * proxy properties at its local port. idleUntil then drives Robolectric's paused main looper until
 * the app's asynchronous work shows a result.
 */
package com.obtevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import replacement.ReplacementServer;

/** Starts the replacement server once for all tests, points the app's HTTP at it, and waits on the main looper. */
public final class TestServer {

    /**
     * Lazily created by the first start call and never stopped, so data seeded by one test is
     * still there in later tests.
     */
    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized ReplacementServer start() throws java.io.IOException {
        if (server == null) {
            server = ReplacementServer.start();
        }
        // The proxy properties are set again on every call, even when the server already exists.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
        return server;
    }

    /** Runs the paused main looper, its clock keeping pace with real time, until the condition holds (10 s at the most). */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // Each of the 200 rounds idles the looper 50 ms and then sleeps 50 ms. On timeout it
        // returns false rather than throwing, so callers must assert the result themselves.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
