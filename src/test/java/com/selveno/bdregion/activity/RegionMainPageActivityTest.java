package com.selveno.bdregion.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milenix.rongmei.FromMain;
import com.milenix.rongmei.Home;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.activity.UserMainPageActivity;
import com.selveno.bdregioncircle.fragment.UserCircleFragment;

import java.time.Duration;

import app.callback.LinkOpener;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdregioncircle.fragment.CircleElementFragment;
import com.selveno.bdregioncircle.fragment.CircleTabListFragment;
import com.selveno.bdregioncircle.fragment.AnchorCircleFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RegionMainPageActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void regionHomeListsOnlyTheApprovedVideosOfTheRegion() throws Exception {
        // The "id" extra r11 selects the region. The two rows expected below are the approved
        // videos the server keeps for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionMainPageActivity.class).putExtra("id", "r11");
        RegionMainPageActivity activity = Robolectric.buildActivity(RegionMainPageActivity.class, intent).setup().get();
        // The fragment already exists after setup, but its adapter does not yet, hence the null
        // check in the wait.
        AnchorCircleFragment fragment = (AnchorCircleFragment) activity.getSupportFragmentManager().findFragmentById(com.selveno.bdregion.R.id.region_container);
        Await.until(() -> fragment.adapter != null && fragment.adapter.getData().size() == 2);
        assertEquals("社区义诊", fragment.adapter.getData().get(0).getTitle());
        // the title counts the region's videos, not the page size
        assertEquals("圈子主页（2）", activity.titleView.getText().toString());
    }

    /** 我的 → 区域圈子 opens page type 31: the region circle home with the live tab and one tab per circle type. */
    @Test
    public void regionCirclePageFromTheMineTabListsTheVideosOfItsDefaultType() throws Exception {
        PageActivity page = FromMain.tap(2, "区域圈子", PageActivity.class);
        CircleElementFragment home = (CircleElementFragment) page.getSupportFragmentManager().findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        // tabNames stays null until the circle types arrive. Three names means the live tab plus
        // two types.
        Await.until(() -> home.tabNames != null);
        assertArrayEquals(new String[]{"直播", "民生", "文体"}, home.tabNames);
        // the configured default tab (民生, after the live tab) is selected first
        assertEquals(1, home.viewPager.getCurrentItem());
        // Index 1 matches the item the pager selected above, so this is the 民生 list.
        CircleTabListFragment type = (CircleTabListFragment) home.tabFragments.get(1);
        Await.until(() -> type.adapter != null && type.adapter.items.size() == 1);
        assertEquals("社区义诊", type.adapter.items.get(0).getTitle());
        // the element block scrolls away above the tabs, and the pager keeps the height below them
        Home.until(() -> home.container.getChildCount() > 0 && home.viewPager.getHeight() == home.refreshLayout.getHeight() - home.tabLayout.getHeight());
    }

    /** A user's page, opened from the main screen, lists that user's approved region circle videos. */
    @Test
    public void usersPageListsTheUsersCircleVideos() throws Exception {
        MainActivity main = FromMain.start(0);
        // LinkOpener handles the bdy link with id=3. FromMain.next returns the activity the main
        // screen started in response.
        LinkOpener.open("bdy://user?id=3", main);
        UserMainPageActivity user = FromMain.next(main, UserMainPageActivity.class);
        UserCircleFragment videos = (UserCircleFragment) user.getSupportFragmentManager().findFragmentById(com.milenix.rongmei.R.id.circle_container);
        // Advancing the main looper by two seconds of simulated time runs work posted with delays
        // up to that length before the adapter is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> videos.adapter != null && videos.adapter.items.size() == 1);
        assertEquals("广场舞比赛", videos.adapter.items.get(0).getTitle());
    }
}
