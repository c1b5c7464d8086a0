/*
 * Exercises the launcher screen in Robolectric's native graphics mode, which lets the ad bitmap
 * and a screenshot be drawn. Time is moved by idling the main looper by fixed amounts. The tests
 * check that the ad is fetched, the start page gives way and the skip label counts down. Skipping,
 * or five seconds without an answer, must start MainActivity, and a pause-and-resume must not
 * strand the screen. An ad reply that arrives after the screen is destroyed must only be logged.
 * Stopping the server or giving it a blocking route produces the failure and late-reply cases.
 */
package com.quaviren.debut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, from the launcher activity to the main screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest extends AppTestCase {

    @Test
    public void splashShowsTheAdCountsDownAndSkipOpensTheMainScreen() throws Exception {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        final ImageView ad = splash.findViewById(R.id.splash_adPage);
        waitUntil(() -> ad.getDrawable() != null);
        // The ad list must be the first request the splash sends.
        assertEquals("/App/Public/index_adver", server.received.get(0).path);

        // The ad shows 2 s after the start, or at once when it took longer to load.
        for (int i = 0; i < 20 && splash.findViewById(R.id.splash_startPage).getVisibility() != View.GONE; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, splash.findViewById(R.id.splash_startPage).getVisibility());
        // One more second of looper time moves the skip countdown by one step, so the label shows
        // 4.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("跳过（4）", ((TextView) splash.findViewById(R.id.splash_jump)).getText().toString());

        splash.findViewById(R.id.splash_jump).performClick();
        // Idling runs anything the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The screenshot of MainActivity's decor view is written as a PNG under
        // target/screenshots; the folder is created if missing.
        saveScreenshot(main.get().getWindow().getDecorView(), new File("target/screenshots/main.png"));
    }

    @Test
    public void withoutAnAnswerTheSplashPassesAfterFiveSeconds() {
        // With the server stopped the ad request fails, and the splash must still move on once
        // five seconds of looper time pass.
        server.stop();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterLeavingAndComingBackTheSplashStillPasses() throws Exception {
        // The ad shown: its countdown starts again.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final ImageView ad = controller.get().findViewById(R.id.splash_adPage);
        waitUntil(() -> ad.getDrawable() != null);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, controller.get().findViewById(R.id.splash_startPage).getVisibility());
        controller.pause().stop().restart().resume();
        // Six seconds of looper time cover the restarted countdown, so the splash must have
        // started MainActivity after coming back.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // No ad: the splash still ends.
        server.stop();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Here the lifecycle round trip comes right after setup, with no ad loaded, and the
        // five-second fallback must still fire.
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdAnsweringAfterTheSplashIsGoneLoadsNothing() throws Exception {
        CountDownLatch gone = new CountDownLatch(1);
        // The route blocks on the latch, so the ad reply is held back until the test counts it
        // down after destroying the screen.
        server.route("/App/Public/index_adver", request -> {
            try {
                gone.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return StubServer.ok(server.seedList("ads"));
        });
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().findViewById(R.id.splash_jump).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        gone.countDown();
        // Releasing the latch only after destroy makes the ad reply arrive late. The test then
        // expects at least one log entry under the splash's log tag.
        waitUntil(() -> !ShadowLog.getLogsForTag("LogSplashActivity").isEmpty());
    }

    static void saveScreenshot(View view, File file) throws Exception {
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
