/*
 * Robolectric test of the launch path. It starts TestServer, drives SplashActivity through its
 * lifecycle until the activity finishes, and builds MainActivity from the intent the splash
 * started. After a wall-clock wait it prints the texts of visible views and renders the window's
 * decor view into a PNG.
 */
package com.obtevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevex.activity.MainActivity;
import com.obtevex.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the replacement server, launches the splash screen as Android would, lets it open
 * the main screen, then prints what the screen shows and writes a picture of it to
 * target/start-screen.png. Run with {@code mvn test -Dtest=StartExample}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        TestServer.start();
        // setup drives create, start, postCreate, resume and visible, so the splash runs as it
        // would on a device.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishing itself is the condition for moving on, so no fixed wait is used
        // here.
        TestServer.idleUntil(splash::isFinishing);
        // Robolectric records started activities without launching them, so the intent is taken
        // from the shadow and used to build the next activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        long shown = System.currentTimeMillis();
        // Waits 1.5 seconds of real time, measured from shown.
        TestServer.idleUntil(() -> System.currentTimeMillis() > shown + 1500);

        View decor = main.getWindow().getDecorView();
        System.out.println("activity: " + main.getClass().getName());
        printTexts(decor);
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view and its whole subtree are skipped, because isShown is false under a hidden
        // parent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
