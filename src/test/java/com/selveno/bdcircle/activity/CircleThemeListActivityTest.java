package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milenix.rongmei.FromMain;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdcircle.fragment.CircleMainFragment;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.fragment.CircleListFragment;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CircleThemeListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class, so every test here talks to the same server.
        StandInServer.start();
    }

    /** 我的 → 圈子 opens the circle main page (page 3): its tabs from the page's config, the first the posts of circle c1. */
    @Test
    public void circleFromTheMineTabShowsItsTabsAndTheFirstCirclesPosts() throws Exception {
        // Taps the 圈子 entry on main tab 2 and expects a PageActivity to open.
        PageActivity page = FromMain.tap(2, "圈子", PageActivity.class);
        CircleMainFragment main = (CircleMainFragment) page.getSupportFragmentManager().findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        // The fragments list is null until the page's config has arrived and the tabs have been
        // built.
        Await.until(() -> main.fragments != null);
        // Two tabs come from the config, and the first one is 摄影圈.
        assertEquals(2, main.tabLayout.getTabCount());
        assertEquals("摄影圈", main.tabLayout.getTabAt(0).getText().toString());
        CircleListFragment posts = (CircleListFragment) main.fragments.get(0);
        // Advances the main looper by two seconds of fake time so that the delayed first load of
        // the post list actually starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> posts.adapter != null && posts.adapter.getList().size() == 2);
        assertEquals("湖边的晚霞", ((CircleTheme) posts.adapter.getList().get(0)).getContent());
    }

    @Test
    public void circlePostListShowsTheCirclesPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleThemeListActivity.class)
                .putExtra("id", "c1").putExtra("listType", 0).putExtra("title", "摄影圈");
        CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class, intent).setup().get();
        CircleListFragment fragment = (CircleListFragment) activity.getSupportFragmentManager().findFragmentById(com.selveno.bdcircle.R.id.list_container);
        // the list's first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> fragment.adapter != null && fragment.adapter.getList().size() == 2);
        assertEquals("湖边的晚霞", ((CircleTheme) fragment.adapter.getList().get(0)).getContent());
        // One of the two posts also appears in the adapter's separate video list.
        assertEquals(1, fragment.adapter.getVideoList().size());
    }

    @Test
    public void aCommentOnATopicPostIsStoredAndCounted() throws Exception {
        StandInServer server = SignedIn.toServer();
        // A signed-in user is needed to comment; user 3 is used here.
        SignedIn.as(server, RuntimeEnvironment.getApplication(), "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleThemeListActivity.class)
                .putExtra("id", "c1").putExtra("listType", 3).putExtra("title", "摄影圈");
        CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class, intent).setup().get();
        CircleListFragment fragment = (CircleListFragment) activity.getSupportFragmentManager().findFragmentById(com.selveno.bdcircle.R.id.list_container);
        Await.until(() -> fragment.adapter != null && fragment.adapter.getList().size() >= 2);
        // The reply box is pointed at post ct2 of circle cd2 before text is entered; without a
        // target the comment would have no post.
        fragment.replyView.setTarget("ct2", "cd2");
        fragment.replyView.input.setText("拍得真好");
        fragment.replyView.send();
        // The success toast is the sign that the server has answered, so the store checks below
        // run only after it.
        Await.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one comment with this text and themeId ct2 must exist, which also catches a
        // comment stored twice.
        assertEquals(1, server.store.find("circleComments", m -> "拍得真好".equals(Store.str(m, "content")) && "ct2".equals(Store.str(m, "themeId"))).size());
        // The post's comment counter on the server must read 2 after this comment.
        assertEquals(2, Store.num(server.store.byId("circleThemes", "ct2"), "comment"));
    }
}
