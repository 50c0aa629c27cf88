/*
 * Checks the intent that the 视频合集 link of MineMenu would start, without launching
 * VideoPlayListActivity.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VideoPlayListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** 我的 > 资讯 > 视频合集: the play list of the link's article, title and video. */
    @Test
    public void playListLinkOpensTheListOfItsArticle() throws Exception {
        // MineMenu.open returns the intent, so its target class and extras are read straight from
        // it.
        Intent next = MineMenu.open("视频合集");
        assertEquals(VideoPlayListActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 makes a missing articleId fail instead of matching.
        assertEquals(201, next.getIntExtra("articleId", 0));
        assertEquals("航拍合集", next.getStringExtra("title"));
        // The url carries the same id as the articleId extra.
        assertEquals("https://localhost/rmt-new/playlist.html?id=201", next.getStringExtra("url"));
    }
}
