package com.selveno.bdarticles.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MediaListFragmentTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void mediaGroupsBecomeTabsAndAnAccountCanBeSubscribed() throws Exception {
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "2");
        Page page = new Page();
        page.setId(7);
        page.setType(7);
        page.setConfig("{\"media_group\":\"1\"}");
        page.setTitle("媒体号");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PageActivity.class).putExtra("data", page);
        PageActivity host = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        MediaListFragment list = (MediaListFragment) host.getSupportFragmentManager().getFragments().get(0);
        Await.until(() -> list.fragments != null && list.fragments.size() == 2
                && ((VerticalTabFragment) list.fragments.get(0)).dataList != null);
        VerticalTabFragment first = (VerticalTabFragment) list.fragments.get(0);
        assertEquals(2, first.dataList.size());
        Media media = (Media) first.dataList.get(0);
        assertEquals("市政府发布", media.getShowName());

        first.adapter.requestSubscribe(media.getId(), 0);
        Await.until(() -> media.getSubscribe() == 1);
        assertEquals(1, server.store.find("mediaSubscriptions", r -> "2".equals(r.get("userId").getAsString())
                && "m1".equals(r.get("mediaId").getAsString())).size());
    }
}
