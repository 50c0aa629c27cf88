/*
 * Checks where LinkOpener sends links: web addresses to the page screen that loads them, and
 * app-scheme links to their module screens, including when such a link reaches the page screen.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdconference.activity.ConferenceListActivity;
import com.selveno.bdelements.activity.NewLinkFullActivity;
import com.selveno.bdintegral.activity.MissionActivity;
import com.selveno.bdrtc.activity.OnlineMeetingActivity;
import com.selveno.bdshop.activity.ShopApplyActivity;
import com.selveno.grid.activity.RtcMessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkOpenerTest {

    @Test
    public void webLinkOpensThePageScreenWhichLoadsIt() {
        Application app = ApplicationProvider.getApplicationContext();
        // Opened from the Application rather than an Activity, the start is still recorded on its
        // shadow.
        LinkOpener.open("https://news.example/a.html", app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLinkFullActivity.class.getName(), intent.getComponent().getClassName());

        NewLinkFullActivity page = Robolectric.buildActivity(NewLinkFullActivity.class, intent).setup().get();
        // The page screen reads the address from the intent LinkOpener built and loads it into its
        // WebView.
        assertEquals("https://news.example/a.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void appLinkInThePageScreenIsHandedOnAndThePageCloses() {
        // The address goes in the "url" extra the page screen reads.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewLinkFullActivity.class)
                .putExtra("url", "bdy://search");
        NewLinkFullActivity page = Robolectric.buildActivity(NewLinkFullActivity.class, intent).setup().get();
        // The page screen does not load an app link; it finishes and starts the screen the link
        // names.
        assertTrue(page.isFinishing());
        assertEquals(LinkOpener.SEARCH, shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moduleLinksOpenTheirScreens() {
        // A bare Activity is enough as the starting context.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LinkOpener.open("bdy://conferences", page);
        // getNextStartedActivity takes the intent off the queue, so each link is checked right
        // after it is opened.
        assertEquals(ConferenceListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        LinkOpener.open("bdy://meetings", page);
        assertEquals(OnlineMeetingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        LinkOpener.open("bdy://gridcalls", page);
        assertEquals(RtcMessageListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        LinkOpener.open("bdy://missions", page);
        assertEquals(MissionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        LinkOpener.open("bdy://shopapply", page);
        // The last of five app links, each mapped to its own screen.
        assertEquals(ShopApplyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
