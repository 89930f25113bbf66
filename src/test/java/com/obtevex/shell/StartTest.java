/*
 * Checks the start, from application setup through the splash. The config request fills
 * UserSession with the chat address and the HTML pages. The location module stores the device's
 * position and adds it to requests. The splash opens MainActivity only after two seconds and only
 * if it is still alive. deviceAt and newLocationModule are shared with MainScreenTest; tearDown
 * stops the location module and clears the about property so neither reaches the next test.
 */
package com.obtevex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.activity.SplashActivity;
import com.obtevex.data.UserSession;
import com.obtevex.module.location.ModuleManager;
import com.obtevex.request.AppConfigRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;

import replacement.ReplacementServer;

/** The start, from the application's setup through the splash to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        System.clearProperty("replacement.about");
        ModuleManager.getInstance().stop();
    }

    /** Gives the device a position. */
    static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time so the position is recent when read.
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // Both location permissions are granted first, then the network provider is enabled and
        // given this position as its last known location.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** Makes the location module afresh: the singleton made by an earlier test holds that test's application. */
    static void newLocationModule() throws Exception {
        // Reaches the private static instance field by reflection; if it is set, the module is
        // stopped and the field cleared, so the next getInstance builds one for the current
        // application.
        Field instance = ModuleManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ModuleManager.getInstance().stop();
            instance.set(null, null);
        }
    }

    @Test
    public void splashLoadsConfigAndLocationThenOpensMainAfterTwoSeconds() throws Exception {
        ReplacementServer server = TestServer.start();
        // nanoTime makes the about HTML unique to this run, so a match can only come from this
        // run's config reply.
        String about = "<p>关于 " + System.nanoTime() + "</p>";
        System.setProperty("replacement.about", about);
        deviceAt(39.9, 116.4);
        newLocationModule();
        assertTrue(ImageLoader.getInstance().isInited());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long shown = SystemClock.uptimeMillis();
        // Waits until both the server's chat port and this run's about HTML have reached
        // UserSession.
        assertTrue(TestServer.idleUntil(() -> server.chatPort() == UserSession.getInstance().getChatPort()
                && about.equals(UserSession.getInstance().getAboutHtml())));
        assertTrue(TestServer.idleUntil(splash::isFinishing));
        // Under Robolectric, SystemClock follows the main looper's clock, so this measures the
        // splash's delay in looper time.
        assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        assertEquals("127.0.0.1", UserSession.getInstance().getChatHost());
        assertTrue(UserSession.getInstance().getThanksHtml().contains("鸣谢"));
        // Every request now carries the device's position as the server reads it.
        String body = URLDecoder.decode(new String(new AppConfigRequest().getBody(), "UTF-8"), "UTF-8");
        // The body's UTF-8 bytes are made a string and URL-decoded before the location pair is
        // looked for; the body itself is the failure message.
        assertTrue(body, body.contains("\"location\":\"39.9,116.4\""));

        // Left before its two seconds are up, the splash opens nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroyed right after setup; then 3 seconds of looper time pass, more than the splash's
        // two.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
