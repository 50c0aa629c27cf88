/*
 * Robolectric tests drive the search screen. Each test builds a SearchActivity, either bare or
 * from the Intent that a home or 我的 menu entry would start, types into search_text, taps
 * search_btn and waits for article titles to appear in the views. The three tests under
 * MyApplication reach the StandInServer started in server(). The fourth test swaps PageRegistry's
 * article creator for empty fragments and checks only the stored search history.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selveno.bdarticles.activity.UsreActiveActivity;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.search.Search;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;

import backend.Await;
import backend.MineMenu;
import backend.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.navigation.PageRegistry;
import history.SearchHistoryManager;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /** The app's start reads the stand-in's address, so the server runs before it. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }


    /** The home menu's search turns on live suggestions: typing lists matching article titles. */
    @Test
    @Config(application = MyApplication.class)
    public void homeSearchSuggestsTitlesWhileTyping() throws Exception {
        StandInServer.start();
        MainActivity main = Home.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, Home.open(main, "搜索")).setup().get();
        ((EditText) activity.findViewById(R.id.search_text)).setText("全市");
        // search_btn is never tapped, so a title appearing anywhere in the window can only come
        // from the live suggestions.
        Await.until(() -> Home.find(activity.getWindow().getDecorView(), "全市重点项目集中开工") != null);
    }

    /** 我的 > 收藏订阅's search box searches without suggestions: a word that matches nothing shows
     * 暂无数据, and a later word with rows hides it again. */
    @Test
    @Config(application = MyApplication.class)
    public void noDataOfAnEmptySearchGoesWithTheNextWordsRows() throws Exception {
        // MineMenu.open gives the Intent of the 收藏订阅 item. Clicking searchText records the
        // SearchActivity start on the shadow instead of launching it, and getNextStartedActivity
        // hands that Intent to the next build.
        UsreActiveActivity mine = Robolectric.buildActivity(UsreActiveActivity.class, MineMenu.open("收藏订阅")).setup().get();
        mine.searchText.performClick();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText text = activity.findViewById(R.id.search_text);
        text.setText("火星基地");
        activity.findViewById(R.id.search_btn).performClick();
        // no_info is a bdarticles view hosted in this screen, so it can be absent until the
        // results view exists; the null check keeps the wait from throwing meanwhile.
        Home.until(() -> activity.findViewById(com.selveno.bdarticles.R.id.no_info) != null
                && activity.findViewById(com.selveno.bdarticles.R.id.no_info).getVisibility() == View.VISIBLE);
        // the next word comes after the refresh has closed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text.setText("古城");
        activity.findViewById(R.id.search_btn).performClick();
        Home.until(() -> Home.find(activity.findViewById(com.selveno.bdarticles.R.id.search_list), "航拍：雪后古城") != null);
        // This is checked after the new row shows, so it fails if the 暂无数据 notice from the empty
        // search stays VISIBLE beside the rows.
        assertEquals(View.GONE, activity.findViewById(com.selveno.bdarticles.R.id.no_info).getVisibility());
    }

    /** A second search in the same screen (after the typed word's suggestions) lists the second
     * word's articles, not the first's. */
    @Test
    @Config(application = MyApplication.class)
    public void secondSearchListsTheSecondWordsRows() throws Exception {
        StandInServer.start();
        MainActivity main = Home.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, Home.open(main, "搜索")).setup().get();
        EditText text = activity.findViewById(R.id.search_text);
        text.setText("古城");
        activity.findViewById(R.id.search_btn).performClick();
        // The wait is scoped to search_list rather than the whole window, so suggestion rows
        // cannot satisfy it.
        Home.until(() -> Home.find(activity.findViewById(com.selveno.bdarticles.R.id.search_list), "航拍：雪后古城") != null);
        text.setText("食堂");
        // Typing 食堂 first brings the title up as a suggestion; only then does the button run the
        // second search.
        Home.until(() -> Home.find(activity.getWindow().getDecorView(), "社区食堂让老人吃上热乎饭") != null);
        activity.findViewById(R.id.search_btn).performClick();
        // This is scoped to search_list again, so the row must come from the second search's
        // results.
        Home.until(() -> Home.find(activity.findViewById(com.selveno.bdarticles.R.id.search_list), "社区食堂让老人吃上热乎饭") != null);
    }

    @Test
    public void searchingTheSameWordTwiceKeepsOneNewestHistoryEntry() throws Exception {
        // Every call on the proxy, whatever its method, returns a new BlankFragment, so the
        // results area stays empty and only the history matters here.
        PageRegistry.getInstance().setArticleCreator((PageRegistry.ArticleCreator) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{PageRegistry.ArticleCreator.class},
                (proxy, method, args) -> new BlankFragment()));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.search_text);

        // news repeats after weather. The expected ["news", "weather"] keeps one news entry, first
        // as the newest, so a repeat moves the word to the front instead of adding a row.
        for (String word : new String[]{"news", "weather", "news"}) {
            text.setText(word);
            activity.findViewById(R.id.search_btn).performClick();
        }

        List<String> words = new ArrayList<>();
        // Both callbacks count down, so an error ends the wait with words left empty and the
        // equality fails instead of the test hanging.
        CountDownLatch loaded = new CountDownLatch(1);
        new SearchHistoryManager(activity).loadHistory(new SearchHistoryManager.Callback() {
            @Override
            public void onLoaded(List<Search> history) {
                for (Search search : history) {
                    words.add(search.getText());
                }
                loaded.countDown();
            }

            @Override
            public void error() {
                loaded.countDown();
            }
        });
        // The latch bounds the wait at five seconds, and its await makes the callback's writes to
        // words visible to this thread.
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("news", "weather"), words);
    }
}
