/*
 * Drives the app the way a user gets in, for the sign-in and Manage tests. start runs the splash
 * until it finishes and builds the main screen from the intent the splash started. page clicks a
 * bottom tab and waits for that tab's fragment view. signIn opens the LoginActivity a screen
 * started and signs in with a platform button. Every wait goes through TestServer.idleUntil, and
 * its boolean result is asserted, so a wait that gives up fails the test at that step.
 */
package com.obtevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.activity.SplashActivity;
import com.obtevex.module.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app's own ways in, shared by the sign-in and Manage tests. */
final class App {

    private App() {
    }

    /** The start: splash (config, chat server, session restore), then the main screen it opens. */
    static ActivityController<MainActivity> start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(splash::isFinishing));
        // Building MainActivity from the splash's own started intent gives it whatever the splash
        // put there; getNextStartedActivity also takes that intent off the queue, so a later
        // started() sees only newer ones.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Clicks a bottom tab and returns the view of the page of the given class once it is built. */
    static View page(MainActivity main, int tabId, Class<? extends Fragment> type) throws Exception {
        main.findViewById(tabId).performClick();
        // The one-element array lets the lambda hand the found view back, since a lambda may only
        // capture effectively final locals; the wait ends only once the view exists and is shown.
        View[] view = new View[1];
        assertTrue(TestServer.idleUntil(() -> {
            Fragment f = find(main.getSupportFragmentManager(), type);
            view[0] = f == null ? null : f.getView();
            return view[0] != null && view[0].isShown();
        }));
        return view[0];
    }

    private static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: a fragment of the wanted class wins, otherwise its child fragments are
            // searched, but only when it still has a host; the first match in list order is
            // returned, or null if none.
            Fragment found = type.isInstance(f) ? f : f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen the activity started last, which must be of the given class. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing against null when nothing was started makes a failure show the expected class
        // name instead of a NullPointerException.
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Opens the LoginActivity the activity started and presses a platform button until it closes. */
    static LoginActivity signIn(Activity from, int buttonId) throws Exception {
        // Fails unless the last screen the caller started was LoginActivity, because started()
        // checks and consumes that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(from, LoginActivity.class)).setup().get();
        login.findViewById(buttonId).performClick();
        assertTrue(TestServer.idleUntil(login::isFinishing));
        return login;
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
