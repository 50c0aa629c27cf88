/*
 * Signs in as user 1, opens the detail screen of circle post ct1, taps like once and expects both
 * the on-screen label and the post's stored like count to read 3.
 */
package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CircleArtDetailsActivityTest {

    @Test
    public void aLikeOnThePostIsCounted() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "1");
        // The post is addressed by its id ct1 together with the divcol value cd1.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CircleArtDetailsActivity.class).putExtra("id", "ct1").putExtra("divcol", "cd1");
        CircleArtDetailsActivity detail = Robolectric.buildActivity(CircleArtDetailsActivity.class, intent).setup().get();
        // The detail has loaded once the content view shows the post's text; liking before that
        // could act on an empty screen.
        Await.until(() -> "湖边的晚霞".contentEquals(detail.contentView.getText()));
        detail.likeView.performClick();
        Await.until(() -> "已赞 3".contentEquals(detail.likeView.getText()));
        // The stored record is read back from the server, so the label alone cannot pass the test.
        assertEquals(3, Store.num(server.store.byId("circleThemes", "ct1"), "likes"));
    }
}
