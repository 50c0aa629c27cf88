package com.milenix.rongmei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import java.time.Duration;

import backend.Await;

/**
 * Test steps from the app's start: the main screen on a tab, a tap on an item shown there by its
 * text, and the screen that tap starts.
 */
public class FromMain {

    /** Starts the main screen on tab (2 = 我的, 3 = 直播) and lets its page load. */
    public static MainActivity start(int tab) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", tab);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Await.until(() -> main.getCurrentTab() == tab);
        // the page's first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /** Starts the main screen on tab, taps the item titled text and builds the activity it starts. */
    public static <T extends Activity> T tap(int tab, String text, Class<T> screen) throws Exception {
        MainActivity main = start(tab);
        Await.until(() -> Home.find(main.getWindow().getDecorView(), text) != null);
        Home.click(Home.find(main.getWindow().getDecorView(), text));
        return next(main, screen);
    }

    /** The activity that from started last, built and set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
