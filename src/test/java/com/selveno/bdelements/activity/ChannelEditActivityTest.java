/*
 * Tests the channel editor, which splits channel pages into a "mine" list and a "more" list. One
 * test opens it from the home menu, so its lists come from StandInServer. The other seeds saved
 * channels with ChannelSaver, moves a channel from more to mine, and reads the saved list back
 * with ChannelLoader. Together they check where the lists come from and that an edit is saved and
 * reported through the result code.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.selveno.bdelements.entity.Page;

import android.content.Intent;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;

import backend.Await;
import backend.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import channel.ChannelLoader;
import channel.ChannelSaver;

@RunWith(RobolectricTestRunner.class)
public class ChannelEditActivityTest {
    /** The app's start reads the stand-in's address, so the server runs before it. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }


    /**
     * Builds a channel page with only an id and a commended value; the second test saves ids 1 to
     * 3 with commended values 2, 1 and 0.
     */
    private static Page page(long id, int commended) {
        Page page = new Page();
        page.setId(id);
        page.setCommended(commended);
        return page;
    }

    /** From the home menu, before anything is saved, the editor lists the server's channel pages. */
    @Test
    @Config(application = MyApplication.class)
    public void editorFromHomeListsTheServersChannels() throws Exception {
        StandInServer.start();
        MainActivity main = Home.start();
        Intent next = Home.open(main, "频道管理");
        ChannelEditActivity activity = Robolectric.buildActivity(ChannelEditActivity.class, next).setup().get();
        // The lists fill asynchronously from the server; the wait ends once mine holds two
        // channels and more holds one.
        Await.until(() -> activity.myChannelAdapter.getCount() == 2 && activity.moreChannelAdapter.getCount() == 1);
        assertEquals("要闻", activity.myChannelAdapter.getItem(0).getTitle());
        assertEquals(11103L, activity.moreChannelAdapter.getChannelList().get(0).getId());
    }

    @Test
    public void movingAChannelIntoMineIsSavedAndReported() {
        Context context = RuntimeEnvironment.getApplication();
        // Saved before the activity is built; the counts below are read right after setup with no
        // wait, so the lists come from this saved set at once.
        new ChannelSaver(context).save(page(1, 2), page(2, 1), page(3, 0));

        ActivityController<ChannelEditActivity> controller = Robolectric.buildActivity(ChannelEditActivity.class).setup();
        ChannelEditActivity activity = controller.get();
        assertEquals(2, activity.myChannelAdapter.getCount());
        assertEquals(1, activity.moreChannelAdapter.getCount());

        // Taps the first item of the more list; the view arguments are null, so the handler must
        // work from the position alone.
        activity.onMoreChannelClick(null, null, 0, 0);
        activity.finish();

        assertEquals(200, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        List<Long> mine = new ArrayList<>();
        // mine is checked right after load returns with no wait, so the callback must have run by
        // then; otherwise mine would be empty.
        new ChannelLoader(context).load(1, new ChannelLoader.ChannelCallback() {
            @Override
            public void onResult(List<Page> results) {
                for (Page page : results) {
                    mine.add(page.getId());
                }
            }

            @Override
            public void error() {
            }

            @Override
            public void finish() {
            }
        });
        // List.equals compares by position, so the loader must return ids 2 then 3 in that order
        // after the move.
        assertEquals(List.of(2L, 3L), mine);
    }
}
