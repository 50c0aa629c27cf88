/*
 * Checks the list adapters of the live module for two things. Appending a page or a message must
 * be reported as insertions at the end of the list. A reused live row must drop the cover of the
 * live it showed before. RowNotices.of runs an action and returns the adapter notifications it
 * raised as strings such as "inserted 2". Each expected list therefore holds one notice per new
 * row, at positions after the existing rows, and nothing else.
 */
package com.selveno.bdlive.adapter;

import static com.selveno.bdviews.list.Rows.boundRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdlive.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.LiveMessage;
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
        StandInServer.start();
    }

    /** The next page of articles, of lives and of replays is added below the rows already shown, none of which is redrawn. */
    @Test
    public void nextPageOfArticlesLivesAndReplaysIsInsertedBelowTheShownRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two articles are set and two appended, so the expected notices are at positions 2 and 3.
        DBCArticleAdapter articles = new DBCArticleAdapter(activity);
        articles.setData(new ArrayList<>(Arrays.asList(new Article(), new Article())));
        assertEquals(Arrays.asList("inserted 2", "inserted 3"), RowNotices.of(articles, () -> articles.appendArticles(Arrays.asList(new Article(), new Article()))));

        // a full first page of 10, so the load-more footer stays as it is
        LiveListAdapter lives = new LiveListAdapter(activity, lives(10));
        // Ten lives fill positions 0 to 9, so the two appended lives are inserted at 10 and 11.
        assertEquals(Arrays.asList("inserted 10", "inserted 11"), RowNotices.of(lives, () -> lives.appendLives(lives(2))));

        ReviewAdapter replays = new ReviewAdapter(activity);
        // setItems with 2 then appendItems with 2 gives inserts at 2 and 3.
        replays.setItems(lives(2));
        assertEquals(Arrays.asList("inserted 2", "inserted 3"), RowNotices.of(replays, () -> replays.appendItems(lives(2))));

        LiveDoubleAdapter grid = new LiveDoubleAdapter(activity, 720);
        grid.setLives(lives(10));
        // The grid adapter is held to the same counts as the list: ten set, then two appended at
        // 10 and 11.
        assertEquals(Arrays.asList("inserted 10", "inserted 11"), RowNotices.of(grid, () -> grid.appendLives(lives(2))));
    }

    /** A new chat line in a live room, in the chat, the anchor's and the comment list, is added below the lines already shown, none of which is redrawn. */
    @Test
    public void newChatMessageIsInsertedBelowTheShownMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HLiveHorizontalChatAdapter chat = new HLiveHorizontalChatAdapter(activity);
        chat.addMessage(message("m1"));
        chat.addMessage(message("m2"));
        // The messages m1 and m2 sit at 0 and 1, so m3 is a single insert at 2; the other three
        // chat adapters are checked the same way.
        assertEquals(Arrays.asList("inserted 2"), RowNotices.of(chat, () -> chat.addMessage(message("m3"))));

        HLiveVerticalChatAdapter verticalChat = new HLiveVerticalChatAdapter(activity);
        verticalChat.addMessage(message("m1"));
        verticalChat.addMessage(message("m2"));
        assertEquals(Arrays.asList("inserted 2"), RowNotices.of(verticalChat, () -> verticalChat.addMessage(message("m3"))));

        HLiveHorizontaAnchorAdapter anchor = new HLiveHorizontaAnchorAdapter(activity);
        anchor.addMessage(message("m1"));
        anchor.addMessage(message("m2"));
        assertEquals(Arrays.asList("inserted 2"), RowNotices.of(anchor, () -> anchor.addMessage(message("m3"))));

        LivePlayCommentAdapter comments = new LivePlayCommentAdapter(activity);
        comments.addMessage(message("m1"));
        comments.addMessage(message("m2"));
        assertEquals(Arrays.asList("inserted 2"), RowNotices.of(comments, () -> comments.addMessage(message("m3"))));
    }

    /** A live row that showed its cover, reused for a live without a photo, shows the plain grey cover instead. */
    @Test
    public void reusedLiveRowShowsNoCoverOfTheLiveBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<HDLive> shown = lives(2);
        // Only the first live gets a photo, so position 0 binds a cover and position 1 has none.
        shown.get(0).setPhoto("https://localhost/files/a.png");
        shown.forEach(live -> live.setStatus(1));
        LiveListAdapter lives = new LiveListAdapter(activity, shown);

        // boundRow returns a holder already created and bound by the adapter inside the list.
        LiveListAdapter.ViewHolder row = (LiveListAdapter.ViewHolder) boundRow(lives, list);
        // Painting the cover red marks it, so a drawable left over from before would still be this
        // ColorDrawable after rebinding.
        row.cover.setImageDrawable(new ColorDrawable(Color.RED));
        // Binding the same holder to position 1, the live without a photo, does what a recycled
        // row does.
        lives.onBindViewHolder(row, 1);
        // getCreatedFromResId shows the drawable now comes from bg_gray and not from the red one
        // set above.
        assertEquals(R.drawable.bg_gray, shadowOf(row.cover.getDrawable()).getCreatedFromResId());
    }

    /**
     * Empty HDLive objects are enough because these tests count rows and do not read their
     * content.
     */
    private static List<HDLive> lives(int count) {
        List<HDLive> lives = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            lives.add(new HDLive());
        }
        return lives;
    }

    /**
     * Each message is parsed from JSON with the given id, user 3 and HTML content, the same fields
     * a message from the server has.
     */
    private static LiveMessage message(String id) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"userId\":\"3\",\"userName\":\"reader\",\"content\":\"<p>加油</p>\"}", LiveMessage.class);
    }
}
