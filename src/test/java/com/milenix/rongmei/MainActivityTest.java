/*
 * Robolectric tests of the main screen against the server that StandInServer.start() runs. They
 * cover the bottom tabs built from the server's tab page, switching tabs both by tap and through
 * MainRouter's main callback, and the page-view log row and analytics event that showing tab 0
 * produces. Each test builds MainActivity from an Intent whose "tab" extra picks the first tab. It
 * then waits with Await.until, because the screen's content arrives asynchronously.
 */
package com.milenix.rongmei;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.callback.MainRouter;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void bottomTabsComeFromTheServersTabPage() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls until the screen reports tab 1 as current, and only then counts the bottom tabs;
        // four are expected from the server's tab page.
        Await.until(() -> main.getCurrentTab() == 1);
        assertEquals(4, main.bottomView.tabs.size());

        main.bottomView.tabs.get(2).performClick();
        assertEquals(2, main.getCurrentTab());

        // Switching through MainRouter's main callback, rather than a tap, must also move the
        // current tab, here from 2 back to 0.
        MainRouter.getInstance().getMainCallback().openMainTab(main, 0, false, 0);
        assertEquals(0, main.getCurrentTab());
    }

    /** Showing 首页 logs its page view to the server (ActionLogger) and starts the home page in analytics. */
    @Test
    public void homePageViewIsLoggedAndTracked() throws Exception {
        backend.Store store = StandInServer.start().store;
        // Both the analytics event list and the pageLogs table are cleared first, so that only a
        // view logged by this test can satisfy the wait below.
        com.quick.qt.analytics.QtTrackAgent.events.clear();
        store.table("pageLogs").clear();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 0);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Waits for both a pageLogs row with callType 0 and the page_start:home_pg event; the
        // assertion then reads the os field of the table's first row.
        Await.until(() -> !store.find("pageLogs", r -> backend.Store.num(r, "callType") == 0).isEmpty()
                && com.quick.qt.analytics.QtTrackAgent.events.contains("page_start:home_pg"));
        assertEquals("Android", backend.Store.str(store.table("pageLogs").get(0), "os"));
    }
}
