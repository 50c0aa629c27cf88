/*
 * One Robolectric test of AlbumActivity for album id 1. The album must list two videos and fill
 * its header with the name 城市影像 and the count text 2个视频. The video list and the header details
 * arrive separately, so each is awaited on its own before the header texts are compared.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AlbumActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void albumShowsItsHeaderAndVideos() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AlbumActivity.class).putExtra("id", 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // videoAdapter is null until the list is set up, so the null check comes first in the
        // condition.
        Await.until(() -> album.videoAdapter != null && album.videoAdapter.getItemCount() == 2);
        // the album's details come in a request of their own
        Await.until(() -> album.nameView.getText().length() > 0);
        assertEquals("城市影像", album.nameView.getText().toString());
        // The count text is expected as 2个视频, agreeing with the two items the adapter holds.
        assertEquals("2个视频", album.videoCountView.getText().toString());
    }
}
