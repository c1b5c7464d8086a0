package com.quaviren.debut;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A test of the trading screens: the screens it opens are closed after it, so that none of them
 * stays registered for the events of the next test.
 */
public abstract class TradeTestCase extends AppTestCase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen with the intent its caller hands it. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }
}
