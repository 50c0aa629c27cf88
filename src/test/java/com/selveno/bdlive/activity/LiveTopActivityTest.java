package com.selveno.bdlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdlive.R;
import com.selveno.bdlive.fragment.ProgramListFragment;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdelements.view.floatplayer.SessionPlayerService;
import com.selveno.bdlive.serviceplayer.LivePlayItem;
import com.selveno.bdlive.serviceplayer.LivePlayerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import backend.Await;
import backend.StandInServer;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LiveTopActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The 直播 tab's channel square opens a channel's programme guide: its time-shift days and
     * the day's programmes. */
    @Test
    public void channelSquareOpensTheGuideWithTheChannelsProgrammes() throws Exception {
        StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, LivePlayerService.class));
        // The tab extra picks which MainActivity tab opens; Home.open then clicks the entry 新闻综合
        // and returns the Intent it started.
        Intent intent = new Intent(app, MainActivity.class).putExtra("tab", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next = Home.open(main, "新闻综合");
        // Robolectric only records started activities and never launches them, so the guide is
        // built here from the recorded Intent.
        LiveTopActivity top = Robolectric.buildActivity(LiveTopActivity.class, next).setup().get();
        assertTrue(top.useProgramList);
        // The date strip has one entry per time-shift day: the next test sets 3 days and expects
        // 3, and the link test expects 1 for d3.
        assertEquals(3, top.dates.size());
        // The programme fragment is added once the guide has loaded, so the container is polled
        // instead of being read right after setup.
        Home.until(() -> top.getSupportFragmentManager().findFragmentById(R.id.program_container) instanceof ProgramListFragment);
        ProgramListFragment list = (ProgramListFragment) top.getSupportFragmentManager().findFragmentById(R.id.program_container);
        // The adapter stays null until the day's programmes arrive; 4 is the number the server
        // returns for this channel's day.
        Home.until(() -> list.adapter != null && list.adapter.getItemCount() == 4);
    }

    @Test
    public void channelGuideQueuesTodaysProgrammeOnThePlayerService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric answers a bind with neither a service nor its name, which the float player's
        // media controller (closed on entry) and this screen's binder both need; neither is
        // checked here.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, LivePlayerService.class));
        // A bare Activity acts as the caller, so its next started activity can only be the one
        // openChannel starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Domain domain = new Domain();
        domain.setId("d2");
        domain.setName("都市生活");
        domain.setTimeShiftDays(3);
        // The pull field is a JSON string whose m3u8 key holds the stream address.
        domain.setPull("{\"m3u8\":\"https://live.example.com/tv/city.m3u8\"}");
        // An empty raw list is passed for the channel list, so the guide has only this domain.
        AppConfig.openChannel(domain, new ArrayList(), from, true);

        LiveTopActivity top = Robolectric.buildActivity(LiveTopActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(3, top.dates.size());
        // The guide starts LivePlayerService after it has loaded, so the started service is polled
        // with peek before it is taken.
        Await.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LivePlayerService.class.getName(), service.getComponent().getClassName());
        ArrayList<LivePlayItem> items = service.getParcelableArrayListExtra(LivePlayerService.DATA_KEY);
        // Only today's programme is queued: one item, named by the server's programme for this
        // channel.
        assertEquals(1, items.size());
        assertEquals("都市全天", items.get(0).getName());
        // The resource begins with the localhost wav address, not the m3u8 set in pull, so the
        // queued address comes from the server's programme data; startsWith allows parameters
        // appended after it.
        assertTrue(items.get(0).getResource().startsWith("https://localhost/tv/city.wav"));
    }

    /** A second livetop link, opened while the guide is on top, shows the linked channel. */
    @Test
    public void newLinkOnTopShowsTheLinkedChannel() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, LivePlayerService.class));
        // The link carries only the channel id, so the screen fetches the domain itself, and
        // top.domain stays null until that answer arrives.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bdy://livetop?id=d1"));
        ActivityController<LiveTopActivity> controller = Robolectric.buildActivity(LiveTopActivity.class, link).setup();
        LiveTopActivity top = controller.get();
        Await.until(() -> top.domain != null && "d1".equals(top.domain.getId()) && top.dates.size() == 3);

        // newIntent hands the second link to the same activity instance; the wait checks that both
        // the domain and its dates switch to d3's single day.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bdy://livetop?id=d3")));
        Await.until(() -> "d3".equals(top.domain.getId()) && top.dates.size() == 1);
    }

    /** A finished programme in a guide whose every entry is marked stopped plays nothing else. */
    @Test
    public void finishedProgrammeWithEveryEntryStoppedPlaysNothingElse() {
        // create() runs only onCreate, so no playback starts before the test fills items by hand.
        LivePlayerService service = Robolectric.buildService(LivePlayerService.class).create().get();
        service.items = new ArrayList<>();
        // One name ends in ASCII parentheses and the other in full-width ones, so both spellings
        // of the stopped marker are covered.
        for (String name : new String[]{"早间新闻(停播)", "午间新闻（停播）"}) {
            LivePlayItem item = new LivePlayItem();
            item.setName(name);
            service.items.add(item);
        }
        // Calling completion directly with only stopped entries shows where the index ends; it
        // stops at 1 and does not wrap round looking for something to play.
        service.onPlaybackComplete();
        assertEquals(1, service.currentIndex);
    }
}
