/*
 * Checks how circle list adapters report changes to RecyclerView. RowNotices.of runs an action on
 * an adapter and returns the change notices it raised, so appending a second page to the post,
 * comment and video adapters must report only insertions at positions 2 and 3, and clearing
 * comments must report a single full change. A further test shows that a reused video row is
 * recorded in holderMap at its new position only. The helpers build minimal posts and comments
 * from JSON through Gson.
 */
package com.selveno.bdcircle.adapter;

import static com.selveno.bdviews.list.Rows.reusedRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.entity.CommentItem;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AppendedRowsTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any adapter is created.
        StandInServer.start();
    }

    /** A circle's next page of posts, and of comments, is added below the rows already shown, none of which is redrawn. */
    @Test
    public void nextPageOfPostsAndCommentsIsInsertedBelowTheShownRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // The post adapter starts empty and is filled with setItems.
        CircleThemeListAdapter posts = new CircleThemeListAdapter(activity, true, null);
        posts.setItems(themes(gson, "ct1", "ct2"));
        // Two rows are already shown, so the two appended posts must be announced as inserted at 2
        // and 3 with no notice for rows 0 and 1.
        assertEquals(Arrays.asList("inserted 2", "inserted 3"), RowNotices.of(posts, () -> posts.addItems(themes(gson, "ct3", "ct4"))));

        CommentDialogFirstAdapter comments = new CommentDialogFirstAdapter(activity);
        comments.setComments(comments(gson, "cm1", "cm2"));
        assertEquals(Arrays.asList("inserted 2", "inserted 3"), RowNotices.of(comments, () -> comments.appendComments(comments(gson, "cm3", "cm4"))));

        // The video adapter takes its first page through the constructor instead of a setter.
        VideoPlayAdapter2 videos = new VideoPlayAdapter2(themes(gson, "ct1", "ct2"), "AppendedRowsTest", activity);
        assertEquals(Arrays.asList("inserted 2", "inserted 3"), RowNotices.of(videos, () -> videos.addData(themes(gson, "ct3", "ct4"))));
    }

    /** Comments set to none take the shown comments away from the list. */
    @Test
    public void noCommentsClearTheShownOnes() {
        CommentDialogFirstAdapter comments = new CommentDialogFirstAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        comments.setComments(comments(new Gson(), "cm1", "cm2"));
        // Setting null comments must produce a single "changed all" notice instead of per-row
        // removals.
        assertEquals(Arrays.asList("changed all"), RowNotices.of(comments, () -> comments.setComments(null)));
    }

    /** A circle video row reused for the next video is found at that video's position only, so playing the first one cannot reach it. */
    @Test
    public void reusedVideoRowIsFoundAtItsNewPositionOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<CircleTheme> themes = themes(new Gson(), "ct1", "ct2");
        // Every theme gets user id 1 before any row is bound.
        themes.forEach(theme -> theme.setUserId("1"));
        VideoPlayAdapter2 videos = new VideoPlayAdapter2(themes, "AppendedRowsTest", activity);

        // By the assertions below, the row returned by reusedRow ends up bound at position 1.
        RecyclerView.ViewHolder row = reusedRow(videos, list);
        // No holder may remain recorded for position 0, so work aimed at the first video cannot
        // reach the reused row.
        assertNull(videos.holderMap.get(0));
        assertSame(row, videos.holderMap.get(1));
    }

    /**
     * Each post has only an id and the same content text, enough for the adapters to bind a row.
     */
    private static List<CircleTheme> themes(Gson gson, String... ids) {
        List<CircleTheme> themes = new ArrayList<>();
        for (String id : ids) {
            themes.add(gson.fromJson("{\"id\":\"" + id + "\",\"content\":\"湖边的晚霞\"}", CircleTheme.class));
        }
        return themes;
    }

    /**
     * Each comment carries an id, user id 1 and a fixed text.
     */
    private static List<CommentItem> comments(Gson gson, String... ids) {
        List<CommentItem> comments = new ArrayList<>();
        for (String id : ids) {
            comments.add(gson.fromJson("{\"id\":\"" + id + "\",\"userId\":\"1\",\"content\":\"拍得真好\"}", CommentItem.class));
        }
        return comments;
    }
}
