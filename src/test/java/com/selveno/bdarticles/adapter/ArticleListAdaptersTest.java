package com.selveno.bdarticles.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.TimeLineResult;
import com.selveno.bdbase.entity.Article;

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
import screen.ScreenUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ArticleListAdaptersTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A next page added under two shown rows comes in as new rows 3 and 4, the shown rows left as they are. */
    @Test
    public void appendedPageIsInsertedAfterTheShownRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> inserted = Arrays.asList("inserted 2", "inserted 3");

        ChannelLoadingAdapter channels = new ChannelLoadingAdapter(activity);
        channels.setData(new ArrayList<>(Arrays.asList(new Channel(), new Channel())));
        assertEquals(inserted, notices(channels, () -> channels.appendChannels(Arrays.asList(new Channel(), new Channel()))));

        DigitalElementAdapter elements = new DigitalElementAdapter(activity, "数字乡村");
        elements.setData(Arrays.asList(new Article(), new Article()));
        assertEquals(inserted, notices(elements, () -> elements.addData(Arrays.asList(new Article(), new Article()))));

        RecommedAdapter recommended = new RecommedAdapter(activity, "新华社");
        recommended.replaceArticles(Arrays.asList(new Article(), new Article()));
        assertEquals(inserted, notices(recommended, () -> recommended.appendArticles(Arrays.asList(new Article(), new Article()))));

        ShortPlayAdapter plays = new ShortPlayAdapter(activity, ScreenUtil.getScreenWidth(activity));
        plays.setData(new ArrayList<>(Arrays.asList(new Channel(), new Channel())));
        assertEquals(inserted, notices(plays, () -> plays.appendChannels(Arrays.asList(new Channel(), new Channel()))));

        ShortVideoPlayerAdapter2 player = new ShortVideoPlayerAdapter2(new ArrayList<>(Arrays.asList(new Article(), new Article())), "ShortVideoPlayerActivity", activity, true);
        assertEquals(inserted, notices(player, () -> player.addArticles(Arrays.asList(new Article(), new Article()))));

        TimeLineAdapter timeLine = new TimeLineAdapter(activity);
        timeLine.setItems(Arrays.asList(new TimeLineResult(), new TimeLineResult()));
        assertEquals(inserted, notices(timeLine, () -> timeLine.appendItems(Arrays.asList(new TimeLineResult(), new TimeLineResult()))));
    }

    /** What the adapter tells its list while append runs: each inserted row, and any change. */
    private static List<String> notices(RecyclerView.Adapter<?> adapter, Runnable append) {
        List<String> notices = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notices.add("changed all");
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notices.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    notices.add("inserted " + i);
                }
            }
        });
        append.run();
        return notices;
    }
}
