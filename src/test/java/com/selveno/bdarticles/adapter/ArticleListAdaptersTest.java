/*
 * Checks the list adapters of the article screens, each driven directly inside a bare Activity.
 * One test records, through RowNotices.of, the row notices each adapter sends while a second page
 * is appended; the others bind a row with boundRow, or bind it and reuse it with reusedRow, then
 * read labels, visibility or holder bookkeeping off that row. The article helper builds type 1
 * rows with a fixed title, and assertSourceShown checks the source label.
 */
package com.selveno.bdarticles.adapter;

import static com.selveno.bdviews.list.Rows.boundRow;
import static com.selveno.bdviews.list.Rows.reusedRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ElementWithView;
import com.selveno.bdarticles.entity.TimeLineResult;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.entity.ReadSettingItem;
import com.selveno.bdlive.adapter.DBCArticleAdapter;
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

import app.settings.ShowSettingPrefs;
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
        // Each adapter first shows two rows at positions 0 and 1, so appending two more must give
        // exactly these two notices, for positions 2 and 3.
        List<String> inserted = Arrays.asList("inserted 2", "inserted 3");

        ChannelLoadingAdapter channels = new ChannelLoadingAdapter(activity);
        // A growable ArrayList is passed: a list from Arrays.asList is fixed-size and would throw
        // UnsupportedOperationException if the adapter added to that same list.
        channels.setData(new ArrayList<>(Arrays.asList(new Channel(), new Channel())));
        // RowNotices.of runs the append and returns what the adapter notified meanwhile.
        assertEquals(inserted, RowNotices.of(channels, () -> channels.appendChannels(Arrays.asList(new Channel(), new Channel()))));

        DigitalElementAdapter elements = new DigitalElementAdapter(activity, "数字乡村");
        elements.setData(Arrays.asList(new Article(), new Article()));
        assertEquals(inserted, RowNotices.of(elements, () -> elements.addData(Arrays.asList(new Article(), new Article()))));

        RecommedAdapter recommended = new RecommedAdapter(activity, "新华社");
        recommended.replaceArticles(Arrays.asList(new Article(), new Article()));
        assertEquals(inserted, RowNotices.of(recommended, () -> recommended.appendArticles(Arrays.asList(new Article(), new Article()))));

        // ShortPlayAdapter and ShorPlayListAdapter are built with the screen width read from
        // ScreenUtil.
        ShortPlayAdapter plays = new ShortPlayAdapter(activity, ScreenUtil.getScreenWidth(activity));
        plays.setData(new ArrayList<>(Arrays.asList(new Channel(), new Channel())));
        assertEquals(inserted, RowNotices.of(plays, () -> plays.appendChannels(Arrays.asList(new Channel(), new Channel()))));

        // This adapter takes its first two rows through the constructor instead of a setter.
        ShortVideoPlayerAdapter2 player = new ShortVideoPlayerAdapter2(new ArrayList<>(Arrays.asList(new Article(), new Article())), "ShortVideoPlayerActivity", activity, true);
        assertEquals(inserted, RowNotices.of(player, () -> player.addArticles(Arrays.asList(new Article(), new Article()))));

        TimeLineAdapter timeLine = new TimeLineAdapter(activity);
        timeLine.setItems(Arrays.asList(new TimeLineResult(), new TimeLineResult()));
        assertEquals(inserted, RowNotices.of(timeLine, () -> timeLine.appendItems(Arrays.asList(new TimeLineResult(), new TimeLineResult()))));

        // one page element above the videos moves their rows down by one
        ShortVideoLoadingAdapter shortVideos = new ShortVideoLoadingAdapter(activity);
        // With the element at 0, the two articles sit at 1 and 2, so the appended ones land at 3
        // and 4.
        shortVideos.setElements(new ArrayList<>(Arrays.asList(new Object())));
        shortVideos.setArticles(new ArrayList<>(Arrays.asList(new Article(), new Article())));
        assertEquals(Arrays.asList("inserted 3", "inserted 4"), RowNotices.of(shortVideos, () -> shortVideos.addArticles(Arrays.asList(new Article(), new Article()))));

        SearchArticleAdapter found = new SearchArticleAdapter(activity);
        found.setResults(new ArrayList<>(Arrays.asList(new Article(), new Article())));
        assertEquals(inserted, RowNotices.of(found, () -> found.appendResults(Arrays.asList(new Article(), new Article()))));

        ShorPlayListAdapter episodes = new ShorPlayListAdapter(activity, ScreenUtil.getScreenWidth(activity));
        episodes.setData(new ArrayList<>(Arrays.asList(new Article(), new Article())));
        assertEquals(inserted, RowNotices.of(episodes, () -> episodes.appendArticles(Arrays.asList(new Article(), new Article()))));
    }

    /** A video whose article comes with no style is shown in the digital lists and the live page's article list, as one of style 0. */
    @Test
    public void videoArticleWithoutStyleIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Type 2 with setStyle(null) is the case under test; the same one-article list then backs
        // all three adapters.
        Article video = article("新华社");
        video.setType(2);
        video.setStyle(null);
        List<Article> articles = new ArrayList<>(Arrays.asList(video));

        assertSourceShown("新华社", boundRow(new DigitalListAdapter(articles, activity, true, true, "数字乡村"), list).itemView);

        DigitalElementAdapter digitalElements = new DigitalElementAdapter(activity, "数字乡村");
        digitalElements.setData(articles);
        assertSourceShown("新华社", boundRow(digitalElements, list).itemView);

        DBCArticleAdapter liveArticles = new DBCArticleAdapter(activity);
        liveArticles.setData(articles);
        // The live adapter's row is checked by its title on ArticleViewHolder, not by a source
        // label; the cast fails if boundRow returns another holder type.
        assertEquals(video.getTitle(), ((DBCArticleAdapter.ArticleViewHolder) boundRow(liveArticles, list)).title.getText().toString());
    }

    /** A row first used for an article with neither source nor author, then reused for one with a source, shows that source. */
    @Test
    public void reusedRowShowsTheSourceOfItsNewArticle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Order matters: the row is first bound to the article without a source, then reused for
        // the one with 新华社, so a label left hidden for the first must be shown again.
        List<Article> articles = new ArrayList<>(Arrays.asList(article(null), article("新华社")));

        DigitalListAdapter digitalList = new DigitalListAdapter(articles, activity, true, true, "数字乡村");
        assertSourceShown("新华社", reusedRow(digitalList, list).itemView);

        DigitalElementAdapter digitalElements = new DigitalElementAdapter(activity, "数字乡村");
        digitalElements.setData(articles);
        assertSourceShown("新华社", reusedRow(digitalElements, list).itemView);

        ShortVideoLoadingAdapter shortVideos = new ShortVideoLoadingAdapter(activity);
        // A copy of the list is passed, so this adapter does not get the list object the two
        // adapters above were given.
        shortVideos.setArticles(new ArrayList<>(articles));
        assertSourceShown("新华社", reusedRow(shortVideos, list).itemView);
    }

    /** A row first used for an article read 5 times, then reused for one without a count, shows no count. */
    @Test
    public void reusedRowShowsNoReadCountForAnArticleWithout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ReadSettingItem settings = new ReadSettingItem();
        // Settings with myreads 1 are saved before any adapter is built, so the rows are bound
        // with that setting in place.
        settings.setMyreads(1);
        ShowSettingPrefs.saveSettings(activity, settings);
        Article read = article("新华社");
        read.setReadedNum(5L);
        Article uncounted = article("新华社");
        // The first article fills the count label with 5; the reused row must then be left with
        // empty text for this null count.
        uncounted.setReadedNum(null);
        List<Article> articles = new ArrayList<>(Arrays.asList(read, uncounted));

        DigitalListAdapter digitalList = new DigitalListAdapter(articles, activity, true, true, "数字乡村");
        // Only the label's text is checked here, not its visibility.
        assertEquals("", ((TextView) reusedRow(digitalList, list).itemView.findViewById(R.id.readnum)).getText().toString());

        DigitalElementAdapter digitalElements = new DigitalElementAdapter(activity, "数字乡村");
        digitalElements.setData(articles);
        assertEquals("", ((TextView) reusedRow(digitalElements, list).itemView.findViewById(R.id.readnum)).getText().toString());
    }

    /** A row hidden for a page element without config, then reused for an element that has its view, is shown. */
    @Test
    public void reusedElementRowIsShownForAnElementWithAView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The first element wraps a bare Element and has no view; the second gets a TextView, so
        // the reuse goes from the hidden case to the shown one.
        ElementWithView withView = new ElementWithView(new Element());
        withView.setView(new TextView(activity));
        DigitalElementAdapter digitalElements = new DigitalElementAdapter(activity, "数字乡村");
        digitalElements.setData(Arrays.asList(new ElementWithView(new Element()), withView));

        assertEquals(View.VISIBLE, reusedRow(digitalElements, list).itemView.getVisibility());
    }

    /** A short video row reused for the next video is found at that video's position only, so playing the first one cannot reach it. */
    @Test
    public void reusedVideoRowIsFoundAtItsNewPositionOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ShortVideoPlayerAdapter2 player = new ShortVideoPlayerAdapter2(new ArrayList<>(Arrays.asList(article("新华社"), article("新华社"))), "ShortVideoPlayerActivity", activity, true);

        // The row is bound at position 0 and then reused for position 1; holders must then hold
        // nothing at 0 and this very holder at 1, checked by identity with assertSame.
        RecyclerView.ViewHolder row = reusedRow(player, list);
        assertNull(player.holders.get(0));
        assertSame(row, player.holders.get(1));
    }

    /** A plain article row with the given source and no author. */
    private static Article article(String source) {
        // Type 1 and a fixed title; no author is set, and the source may be null.
        Article article = new Article();
        article.setType(1);
        article.setTitle("数字乡村：智慧大棚丰收在望");
        article.setSource(source);
        return article;
    }

    /** Fails unless the row's source label is shown with the given source. */
    private static void assertSourceShown(String source, View row) {
        TextView sourceView = row.findViewById(R.id.source);
        // Visibility is asserted first, with a message naming the values 0 and 8, so a gone label
        // fails here rather than on its text.
        assertEquals("source label visibility (0 shown, 8 gone)", View.VISIBLE, sourceView.getVisibility());
        assertEquals(source, sourceView.getText().toString());
    }
}
