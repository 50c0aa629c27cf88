/*
 * Robolectric tests for the media-account screens: a media group's tabs and subscribing to an
 * account, the region mode's city tabs and its 全部 list, opening an account's page from a list item
 * or from a hang link, a group whose request fails, and keeping loaded articles across pause and
 * resume. Each test opens a screen from an intent or through PageHost, then waits with Await.until
 * or MineMenu.until until asynchronous loads fill the fragments' fields. It then asserts on those
 * fields, or on rows in the server's store. The static server comes from the class-level start,
 * and the tests read that instance's store.
 */
package com.selveno.bdarticles.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
import com.selveno.bdarticles.activity.HangActivity;
import com.selveno.bdarticles.activity.MediaGroupActivity;
import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.activity.PageHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.net.ApiConfig;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MediaListFragmentTest {
    /**
     * Set once in start(); SignedIn.as receives it, and the subscription test queries its store
     * for the row the app wrote.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    /** Each test has its own Application: drop the clients an earlier test built. */
    @Before
    public void freshClients() throws Exception {
        // The return value is dropped here, so store checks in the tests still go through the
        // instance kept in server.
        StandInServer.start();
    }

    @Test
    public void mediaGroupsBecomeTabsAndAnAccountCanBeSubscribed() throws Exception {
        // User "2" is signed in before the page opens, and the store query at the end looks for a
        // subscription row with that userId.
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "2");
        PageActivity host = PageHost.open(7, 7, "媒体号", "{\"media_group\":\"1\"}");
        MediaListFragment list = (MediaListFragment) host.getSupportFragmentManager().getFragments().get(0);
        // The wait needs both group tabs and a non-null dataList in the first tab; otherwise
        // first.dataList.size() below could run against a list that has not loaded yet.
        Await.until(() -> list.fragments != null && list.fragments.size() == 2
                && ((VerticalTabFragment) list.fragments.get(0)).dataList != null);
        VerticalTabFragment first = (VerticalTabFragment) list.fragments.get(0);
        assertEquals(2, first.dataList.size());
        Media media = (Media) first.dataList.get(0);
        assertEquals("市政府发布", media.getShowName());

        // The Media polled next is the same object taken from dataList, so the wait passes only if
        // the subscribe result is written back into that instance.
        first.adapter.requestSubscribe(media.getId(), 0);
        Await.until(() -> media.getSubscribe() == 1);
        // Exactly one row for user 2 and media m1 is expected, so a second stored row, for example
        // from a repeated request, fails the test.
        assertEquals(1, server.store.find("mediaSubscriptions", r -> "2".equals(r.get("userId").getAsString())
                && "m1".equals(r.get("mediaId").getAsString())).size());
    }

    /** An account's page: its articles in one tab, its videos in the other. */
    private static void assertTabs(MediaPageActivity page) throws Exception {
        MediaArticleFragment articles = (MediaArticleFragment) page.fragments.get(0);
        MediaVideoFragment videos = (MediaVideoFragment) page.fragments.get(1);
        // Both adapters must hold at least one item before get(0) is called below; an empty list
        // would throw IndexOutOfBoundsException.
        MineMenu.until(() -> articles.adapter != null && articles.adapter.getData() != null && !articles.adapter.getData().isEmpty()
                && videos.adapter != null && !videos.adapter.getData().isEmpty());
        assertEquals("区政务服务中心迁址", ((Article) articles.adapter.getData().get(0)).getTitle());
        assertEquals("区里的新图书馆", videos.adapter.getData().get(0).getTitle());
    }

    /** 我的 > 资讯 > 区县媒体 (media_group -1): a 全部 tab and one per city; a city's account opens on its two tabs. */
    @Test
    public void regionModeListsTheCitiesAccounts() throws Exception {
        // setup() runs the activity through create, start and resume, so the fragment exists right
        // away and only its data still has to arrive.
        PageActivity host = Robolectric.buildActivity(PageActivity.class, MineMenu.open("区县媒体")).setup().get();
        MediaListFragment list = (MediaListFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Tab 0 is 全部 and tab 1 is the one city, which is why the city name is read from
        // tabTitles[1].
        MineMenu.until(() -> list.fragments != null && list.fragments.size() == 2);
        assertEquals("沈阳市", list.tabTitles[1]);
        // the 全部 tab: each city, then its own and its counties' accounts
        AllMediaFragment all = (AllMediaFragment) list.fragments.get(0);
        // Three items are expected: the city at index 0, then the accounts 和平发布 and 沈河发布 at 1 and
        // 2.
        MineMenu.until(() -> all.items.size() == 3);
        assertEquals("和平发布", ((Media) all.items.get(1)).getShowName());
        assertEquals("沈河发布", ((Media) all.items.get(2)).getShowName());

        // The click at position 1 is on 和平发布. Robolectric records the started intent instead of
        // launching it, so the account page is built from that intent by hand.
        all.adapter.itemClickListener.onItemClick(1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertTabs(Robolectric.buildActivity(MediaPageActivity.class, next).setup().get());
    }

    /** A group's accounts page is still listed when the group's request fails: the group shows without accounts. */
    @Test
    public void groupIsListedWhenItsRequestFails() throws Exception {
        // The URL is set on the ApiConfig singleton before the activity is built, so the group
        // request made during setup goes to this address.
        ApiConfig.getInstance().setUrl("localhost:9"); // nothing answers there
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MediaGroupActivity.class).putExtra("groupId", "unreachable");
        MediaGroupActivity host = Robolectric.buildActivity(MediaGroupActivity.class, intent).setup().get();
        AllMediaFragment all = (AllMediaFragment) host.getSupportFragmentManager().getFragments().get(0);

        // Once the adapter exists the list holds one item: the group itself, with no accounts
        // under it.
        MineMenu.until(() -> all.adapter != null);
        assertEquals(1, all.items.size());
    }

    /** The hang link of an article opens the account's page, under the account's name. */
    @Test
    public void hangLinkOpensTheAccountsPage() throws Exception {
        // This is backend.MineMenu, written out in full because the imported MineMenu is the
        // com.selveno.bdarticles class.
        Intent next = backend.MineMenu.open("媒体挂件");
        assertEquals(HangActivity.class.getName(), next.getComponent().getClassName());
        HangActivity hang = Robolectric.buildActivity(HangActivity.class, next).setup().get();
        assertEquals("和平区", hang.titleView.getText().toString());
        // assertTabs takes a MediaPageActivity, so this call compiles only because HangActivity is
        // one.
        assertTabs(hang);
    }

    /** Coming back to an account's page keeps its articles once their last page has come. */
    @Test
    public void accountsArticlesStayOnceWhenThePageResumes() throws Exception {
        // The controller is kept so that the test can later drive pause and resume on the same
        // activity.
        ActivityController<HangActivity> controller = Robolectric.buildActivity(HangActivity.class, backend.MineMenu.open("媒体挂件")).setup();
        MediaArticleFragment articles = (MediaArticleFragment) controller.get().fragments.get(0);
        // The wait also requires loading to be false, so shown counts a finished load and not one
        // still adding rows.
        MineMenu.until(() -> articles.adapter != null && articles.adapter.getData() != null && !articles.adapter.getData().isEmpty() && !articles.loading);
        int shown = articles.adapter.getData().size();

        // After pause and resume any reload has to finish. The count must then still equal shown,
        // so rows appended a second time would make it larger and fail.
        controller.pause().resume();
        Await.until(() -> !articles.loading);
        assertEquals(shown, articles.adapter.getData().size());
    }
}
