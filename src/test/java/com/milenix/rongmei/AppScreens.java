package com.milenix.rongmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.milenix.rongmei.activity.AdActivity;
import com.milenix.rongmei.activity.InitActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import backend.Await;
import backend.StandInServer;

/**
 * Runs the app against the stand-in backend and writes a PNG of each screen to target/screens/:
 * the launcher's consent dialog, the splash ad, then the main screen with each bottom tab opened.
 * Not part of `mvn test` (its name matches no test pattern, and it draws with native graphics, a
 * second Robolectric configuration): run it alone with `mvn test -Dtest=AppScreens`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreens {
    static final File DIR = new File("target/screens");

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void launcherToEachTab() throws Exception {
        DIR.mkdirs();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        settle();
        shoot(init.consentDialog.getWindow().getDecorView(), "01-consent.png");
        init.consentDialog.closeView.performClick();

        Intent ad = shadowOf(init).getNextStartedActivity();
        AdActivity splash = Robolectric.buildActivity(AdActivity.class, ad).setup().get();
        settle();
        shoot(splash.getWindow().getDecorView(), "02-splash.png");
        splash.skipView.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Await.until(() -> !main.tabs.isEmpty());
        for (int i = 0; i < main.tabs.size(); i++) {
            main.bottomView.tabs.get(i).performClick();
            settle();
            assertEquals(i, main.getCurrentTab());
            shoot(main.getWindow().getDecorView(), String.format("%02d-tab%d-%s.png", 3 + i, i, main.tabs.get(i).optString("name")));
        }
    }

    /** Runs the main looper for a while so that the backend's answers arrive and images settle. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void shoot(View view, String name) throws IOException {
        assertTrue(name, view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(DIR, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
