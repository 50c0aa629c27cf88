/*
 * Robolectric tests for the all-regions screen and the routes that reach it from the main screen.
 * They cover region tabs and the recommended list, pager sizing, search suggestions with replay
 * and live tabs, narrowing anchors by a picked area, an ended live room, and reloading nearby
 * cards. The helpers chain navigation: openAll starts the main screen on tab 3 and clicks more on
 * NearByCommendView, and openSearch continues from there to the search box. Each step takes the
 * started activity with FromMain.next. Lists fill asynchronously, so assertions follow Await.until
 * or Home.until polls, sometimes after the main looper has been idled.
 */
package com.selveno.bdregioncircle.activity;

import com.milenix.rongmei.Home;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milenix.rongmei.FromMain;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdregion.activity.CircleSearchActivity;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdregionlive.activity.LiveFinishActivity;
import com.selveno.bdregionlive.activity.LivePlayActivity;
import com.selveno.bdregionlive.activity.MoreAnchorActivity;
import com.selveno.bdregionlive.activity.OfficalLiveListActivity;
import com.selveno.bdregionlive.views.elements.CircleLiveView;
import com.selveno.bdregioncircle.views.elements.NearByCommendView;
import com.selveno.bdregionlive.fragment.LiveSearchFragment;
import com.selveno.bdregionlive.fragment.PreLiveSearchFragment;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import com.selveno.bdregion.fragment.RegionCommendFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CircleRegionAllActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void allRegionsGiveOneTabEachAfterTheRecommendTab() throws Exception {
        // Built directly rather than through navigation, so it starts with no extras.
        CircleRegionAllActivity activity = Robolectric.buildActivity(CircleRegionAllActivity.class).setup().get();
        // Three titles means the recommend tab plus one tab per region, so two regions.
        Await.until(() -> activity.tabTitles != null && activity.tabTitles.length == 3);
        assertArrayEquals(new String[]{"推荐", "东湖街道", "南山镇"}, activity.tabTitles);
        // the recommend tab lists the regions that have approved videos
        RegionCommendFragment commend = (RegionCommendFragment) activity.regionFragments.get(0);
        Await.until(() -> commend.adapter != null && commend.adapter.items.size() == 1);
        assertEquals("东湖社区", commend.adapter.items.get(0).getName());
        // The single recommended region carries its two approved videos in getList.
        assertEquals(2, commend.adapter.items.get(0).getList().size());
    }

    /** 直播 → 附近's 更多. */
    private static CircleRegionAllActivity openAll() throws Exception {
        MainActivity main = FromMain.start(3);
        // The nearby view is added only after the page elements load, so it is looked up again
        // after the wait rather than held from before.
        Await.until(() -> Home.find(main.getWindow().getDecorView(), NearByCommendView.class) != null);
        Home.find(main.getWindow().getDecorView(), NearByCommendView.class).moreButton.performClick();
        return FromMain.next(main, CircleRegionAllActivity.class);
    }

    /** 直播 → 附近's 更多: the region pager fills the refresh layout and shows the recommended region. */
    @Test
    public void regionPagerFillsItsRefreshAndShowsItsRows() throws Exception {
        CircleRegionAllActivity all = openAll();
        Home.until(() -> Home.find(all.getWindow().getDecorView(), "东湖社区") != null);
        // The positive-height check rules out a pass where both views are unmeasured and equal at
        // zero.
        assertTrue(all.viewPager.getHeight() > 0);
        assertEquals(all.refreshLayout.getHeight(), all.viewPager.getHeight());
    }

    /** 直播 → 附近's 更多 → the search box. */
    private static CircleSearchActivity openSearch() throws Exception {
        CircleRegionAllActivity all = openAll();
        all.searchInput.performClick();
        return FromMain.next(all, CircleSearchActivity.class);
    }

    /** 直播 → 附近's 更多 → the search box: the replay and live tabs follow each new keyword; typing offers matching words. */
    @Test
    public void regionSearchTabsFollowEachNewKeyword() throws Exception {
        CircleSearchActivity search = openSearch();

        search.searchText.requestFocus();
        search.searchText.setText("社区");
        // matchedWords is read straight after setText with no idling, so the suggestions must be
        // computed synchronously as the text changes.
        assertTrue(search.searchingView.matchedWords.contains("社区义诊"));

        search.search("社区议事");
        // Idling the main looper lets the search reach the tab fragments before they are taken
        // from listFragment. Index 3 holds replays and index 2 holds lives.
        shadowOf(Looper.getMainLooper()).idle();
        PreLiveSearchFragment replays = (PreLiveSearchFragment) search.listFragment.fragments.get(3);
        LiveSearchFragment lives = (LiveSearchFragment) search.listFragment.fragments.get(2);
        Await.until(() -> !replays.adapter.items.isEmpty());
        assertEquals("社区议事会回看", ((PreLiveItem) replays.adapter.items.get(0)).getTitle());

        // The same fragment references are kept for the second keyword, so the live tab must
        // reload its items in place.
        search.search("直播间");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> lives.adapter.items.size() == 1);
        assertEquals("东湖社区直播间", lives.adapter.items.get(0).getTitle());
    }

    /** 首页 → 区域直播's 更多 lists the anchors; the area picker narrows them to the picked community. */
    @Test
    public void anchorsNarrowToTheAreaPickedInTheRegionPicker() throws Exception {
        MainActivity main = FromMain.start(0);
        Await.until(() -> Home.find(main.getWindow().getDecorView(), CircleLiveView.class) != null);
        Home.find(main.getWindow().getDecorView(), CircleLiveView.class).moreView.performClick();
        OfficalLiveListActivity anchors = FromMain.next(main, OfficalLiveListActivity.class);
        Await.until(() -> anchors.adapter.items.size() == 3);

        anchors.selectArea.performClick();
        // The picker is started for a result. Robolectric does not launch it, so the test builds
        // it from the captured intent and hands its result back with receiveResult.
        Intent pick = shadowOf(anchors).getNextStartedActivityForResult().intent;
        MoreAnchorActivity picker = Robolectric.buildActivity(MoreAnchorActivity.class, pick).setup().get();
        Await.until(() -> picker.adapter.items.size() == 2);
        // The second top-level region's first child is the community picked, whose label is
        // expected to be 南山村. None of the three anchors belongs to it, so the list empties.
        RegionItem community = picker.adapter.items.get(1).getChildren().get(0);
        picker.finishWithResult(community);
        shadowOf(anchors).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("南山村", anchors.selectArea.getText().toString());
        Await.until(() -> anchors.adapter.items.isEmpty());
    }

    /** 直播 → 附近's 更多 → search: a room whose live has ended answers the joining viewer with the
     * ended frame, which opens the live-ended screen. */
    @Test
    public void anEndedRoomFoundInTheSearchOpensTheEndedScreen() throws Exception {
        // Unlike the other tests in this class, this one signs in as user "3" before navigating.
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, RuntimeEnvironment.getApplication(), "3");
        CircleSearchActivity search = openSearch();
        search.search("收摊");
        Await.until(() -> Home.find(search.getWindow().getDecorView(), "湖滨夜市收摊直播") != null);
        Home.find(search.getWindow().getDecorView(), "湖滨夜市收摊直播").performClick();
        LivePlayActivity room = FromMain.next(search, LivePlayActivity.class);
        // peekNextStartedActivity leaves the intent queued. The wait ends when the room starts any
        // activity, and the assertion then requires that activity to be LiveFinishActivity.
        Await.until(() -> shadowOf(room).peekNextStartedActivity() != null);
        assertEquals(LiveFinishActivity.class.getName(), shadowOf(room).peekNextStartedActivity().getComponent().getClassName());
    }

    /** 直播's 附近 loaded again (as when the page's elements are built anew): the cards are not repeated. */
    @Test
    public void nearbyCardsAreReplacedWhenLoadedAgain() throws Exception {
        MainActivity main = FromMain.start(3);
        Await.until(() -> Home.find(main.getWindow().getDecorView(), NearByCommendView.class) != null);
        NearByCommendView nearby = Home.find(main.getWindow().getDecorView(), NearByCommendView.class);
        Await.until(() -> !nearby.items.isEmpty());
        int shown = nearby.items.size();
        // A one-element array lets the anonymous observer increment a count that the lambda below
        // also reads, since captured locals must be effectively final.
        int[] changes = {0};
        nearby.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Calling setNum with the current num runs the load again. Once an onChanged notification
        // arrives, the count must be unchanged, so the reload replaces the cards rather than
        // appending to them.
        nearby.setNum(nearby.num);
        Await.until(() -> changes[0] > 0);
        assertEquals(shown, nearby.items.size());
    }
}
