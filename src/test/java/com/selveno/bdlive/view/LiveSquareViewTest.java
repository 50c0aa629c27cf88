/*
 * Tests the live views built for the home screen. LiveNewsView is checked on the main screen, and
 * LiveSquareView as built by LiveElementCreator from an element config. LiveTvView and
 * LiveBroadcastCoverView are checked for 16:9 sizing, and the cover pager for rebuilding its pages
 * on new data. Views are attached to a bare Activity with setContentView. The main looper is then
 * idled so layout and posted work run before the checks, and lists filled from the server are
 * polled until their counts arrive.
 */
package com.selveno.bdlive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdlive.LiveElementCreator;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LiveTopActivity;

import android.widget.TextView;

import java.util.Arrays;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LiveSquareViewTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The home tab's live news block lists its channel's latest articles under its title. */
    @Test
    public void homeLiveNewsListsItsChannelsArticles() throws Exception {
        StandInServer.start();
        MainActivity main = Home.start();
        // Home.find searches the decor view for a LiveNewsView, which appears only after the home
        // tab's page has loaded.
        Home.until(() -> Home.find(main.getWindow().getDecorView(), LiveNewsView.class) != null);
        LiveNewsView news = Home.find(main.getWindow().getDecorView(), LiveNewsView.class);
        assertEquals("直播新闻", ((TextView) news.findViewById(R.id.channel_title)).getText().toString());
        RecyclerView list = news.findViewById(R.id.article_list);
        // Two rows are the latest articles the server returns for the block's channel.
        Home.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void channelGroupCardListsShownChannelsAndOpensTheGuide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Element element = new Element();
        // The element config carries only the group id g1, by which the card loads its channels.
        element.setConfig("{\"id\":\"g1\"}");
        LiveSquareView view = (LiveSquareView) new LiveElementCreator().createLiveSquareView(element, activity);
        activity.setContentView(view);
        RecyclerView grid = view.findViewById(R.id.grid);
        Await.until(() -> grid.getAdapter().getItemCount() == 2);
        // Idling after the count arrives lets the rows lay out, so a holder exists at position 1.
        shadowOf(Looper.getMainLooper()).idle();

        // container1 in the second row is channel d2, whose Domain goes to LiveTopActivity as the
        // data extra.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveTopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d2", ((Domain) next.getParcelableExtra("data")).getId());
    }

    /** The TV channel view and the programme cover view take a height of 9/16 of their width once laid out. */
    @Test
    public void tvAndCoverViewsAreSixteenByNineOfTheirWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        View tv = new LiveTvView(activity);
        View cover = new LiveBroadcastCoverView(activity);
        column.addView(tv);
        column.addView(cover);
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();

        for (View view : new View[] {tv, cover}) {
            // The height is compared with width times 9/16 within one pixel to allow for rounding;
            // for example, a width of 1080 gives 607.5, so a height of 607 or 608 passes.
            assertEquals(view.getWidth() * 9 / 16f, view.getHeight(), 1f);
        }
    }

    /** A new programme list replaces the covers that an earlier one showed. */
    @Test
    public void newProgrammeListRebuildsTheCoverPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveBroadcastCoverView view = new LiveBroadcastCoverView(activity);
        activity.setContentView(view);
        Domain first = new Domain();
        first.setId("d1");
        view.setData(Arrays.asList(first));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = view.findViewById(R.id.cover_pager);
        // The page shown for d1 is kept so its identity can be compared after the next setData.
        View shown = pager.getChildAt(0);

        Domain next = new Domain();
        next.setId("d2");
        view.setData(Arrays.asList(next));
        shadowOf(Looper.getMainLooper()).idle();
        // One page is left and it is a different view object, so setData rebuilt the pages instead
        // of keeping the earlier cover.
        assertEquals(1, pager.getChildCount());
        assertNotSame(shown, pager.getChildAt(0));
    }
}
