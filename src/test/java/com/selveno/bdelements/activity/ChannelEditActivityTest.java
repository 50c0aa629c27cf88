package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.selveno.bdelements.entity.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import channel.ChannelLoader;
import channel.ChannelSaver;

@RunWith(RobolectricTestRunner.class)
public class ChannelEditActivityTest {

    private static Page page(long id, int commended) {
        Page page = new Page();
        page.setId(id);
        page.setCommended(commended);
        return page;
    }

    @Test
    public void movingAChannelIntoMineIsSavedAndReported() {
        Context context = RuntimeEnvironment.getApplication();
        new ChannelSaver(context).save(page(1, 2), page(2, 1), page(3, 0));

        ActivityController<ChannelEditActivity> controller = Robolectric.buildActivity(ChannelEditActivity.class).setup();
        ChannelEditActivity activity = controller.get();
        assertEquals(2, activity.myChannelAdapter.getCount());
        assertEquals(1, activity.moreChannelAdapter.getCount());

        activity.onMoreChannelClick(null, null, 0, 0);
        activity.finish();

        assertEquals(200, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        List<Long> mine = new ArrayList<>();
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
        assertEquals(List.of(2L, 3L), mine);
    }
}
