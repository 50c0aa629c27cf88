/*
 * Checks, under Robolectric, how region list adapters report an appended page and where a reused
 * video row is registered. The first test gives each adapter two rows, appends two more, and
 * compares the notices RowNotices.of collects with an expected list. The second test hands a row
 * from Rows.reusedRow to two video adapters and inspects their holders maps. The feed adapter
 * takes its rows from RemoteStreamState's shared SCROLL list, which both tests add to, so its
 * expected positions come from its own count.
 */
package com.selveno.bdregioncircle.adapter;

import static com.selveno.bdviews.list.Rows.reusedRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdregion.adapter.UserSearchLoadingAdapter;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregion.entity.search.UserSearchItem;
import com.selveno.bdregionlive.adapter.PreLiveSearchAdapter;
import com.selveno.bdregionlive.adapter.PreLiveTimeLineAdapter;
import com.selveno.bdregionlive.entity.LogTimeGroup;
import com.selveno.bdviews.list.RowNotices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;
import data.RemoteStreamState;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AppendedRowsTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class, before any adapter is built.
        StandInServer.start();
    }

    /** The next page of found users, circle videos, lives and replay days is added below the rows already shown, none of which is redrawn. */
    @Test
    public void nextPageOfRegionResultsIsInsertedBelowTheShownRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With two rows already shown, the appended pair lands at positions 2 and 3. This is the
        // expected notice list for each adapter below that starts from exactly two rows.
        List<String> inserted = Arrays.asList("inserted 2", "inserted 3");

        UserSearchLoadingAdapter users = new UserSearchLoadingAdapter(activity);
        users.setItems(new ArrayList<>(Arrays.asList(new UserSearchItem(), new UserSearchItem())));
        // Only insert notices for the new positions are expected, so any notice touching rows 0 or
        // 1 would make the lists differ.
        assertEquals(inserted, RowNotices.of(users, () -> users.appendItems(Arrays.asList(new UserSearchItem(), new UserSearchItem()))));

        UserCircleAdapter userVideos = new UserCircleAdapter(activity, null);
        userVideos.setItems(circleItems());
        assertEquals(inserted, RowNotices.of(userVideos, () -> userVideos.appendItems(circleItems())));

        // VideoPlayAdapter2 gets its first two videos through the constructor rather than through
        // setItems.
        VideoPlayAdapter2 swiped = new VideoPlayAdapter2(activity, 0, "AppendedRowsTest2_", null, circleItems(), 720, 1280);
        assertEquals(inserted, RowNotices.of(swiped, () -> swiped.appendItems(circleItems())));

        RemoteStreamState.getInstance().addAll(circleItems(), RemoteStreamState.FilterType.SCROLL);
        VideoPlayAdapter feed = new VideoPlayAdapter(activity, "AppendedRowsTest_", null, RemoteStreamState.FilterType.SCROLL, 720, 1280);
        // The shared SCROLL list may already hold videos, so the count is read here. For example,
        // with 4 rows shown the expected notices are "inserted 4" and "inserted 5".
        int shown = feed.getItemCount();
        assertEquals(Arrays.asList("inserted " + shown, "inserted " + (shown + 1)), RowNotices.of(feed, () -> feed.appendItems(circleItems())));

        PreLiveSearchAdapter lives = new PreLiveSearchAdapter(activity);
        lives.setItems(Arrays.asList(new LiveItem(), new LiveItem()));
        assertEquals(inserted, RowNotices.of(lives, () -> lives.appendItems(Arrays.asList(new LiveItem(), new LiveItem()))));

        PreLiveTimeLineAdapter days = new PreLiveTimeLineAdapter(activity);
        // Replay days are set and appended as LogTimeGroup groups, with the same expected
        // positions 2 and 3.
        days.setGroups(Arrays.asList(new LogTimeGroup(), new LogTimeGroup()));
        assertEquals(inserted, RowNotices.of(days, () -> days.appendGroups(Arrays.asList(new LogTimeGroup(), new LogTimeGroup()))));
    }

    /** A circle video row reused for a later video is found at that video's position only, so reloading the first one cannot reach it. */
    @Test
    public void reusedVideoRowIsFoundAtItsNewPositionOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list gets a LinearLayoutManager before any row is requested through it.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));

        List<CircleItem> videos = circleItems();
        // Every video is given status 1, and this same list object goes to both adapters below.
        videos.forEach(video -> video.setStatus(1));
        VideoPlayAdapter2 swiped = new VideoPlayAdapter2(activity, 0, "AppendedRowsTest2_", null, videos, 720, 1280);
        // The row reusedRow returns must be registered under position 1 only. Position 0 must map
        // to null, and position 1 to that exact holder instance.
        RecyclerView.ViewHolder row = reusedRow(swiped, list);
        assertNull(swiped.holders.get(0));
        assertSame(row, swiped.holders.get(1));

        // The videos are added to the shared SCROLL list before the feed adapter is built from it,
        // and then the same holder check is repeated.
        RemoteStreamState.getInstance().addAll(videos, RemoteStreamState.FilterType.SCROLL);
        VideoPlayAdapter feed = new VideoPlayAdapter(activity, "AppendedRowsTest_", null, RemoteStreamState.FilterType.SCROLL, 720, 1280);
        row = reusedRow(feed, list);
        assertNull(feed.holders.get(0));
        assertSame(row, feed.holders.get(1));
    }

    /**
     * Each call returns a new mutable list of two fresh items, so the list set first and the list
     * appended never share an instance.
     */
    private static List<CircleItem> circleItems() {
        return new ArrayList<>(Arrays.asList(new CircleItem(), new CircleItem()));
    }
}
