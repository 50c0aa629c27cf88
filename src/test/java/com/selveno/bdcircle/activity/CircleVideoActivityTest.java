package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.player.RightView;

import java.util.ArrayList;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CircleVideoActivityTest {

    /** Signed in as user 1, opens the circle video screen on one post of circle cd2. */
    private static CircleVideoActivity openById(String postId) throws Exception {
        StandInServer server = SignedIn.toServer();
        Application app = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, app, "1");
        // A bare activity stands in for the calling screen; startById only starts an intent, which
        // the shadow records.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CircleVideoActivity.startById(list, postId, "cd2");
        Intent started = shadowOf(list).getNextStartedActivity();
        // The captured intent carries what startById put in it, so the video screen is built
        // exactly as it would be launched.
        CircleVideoActivity video = Robolectric.buildActivity(CircleVideoActivity.class, started).setup().get();
        return video;
    }

    @Test
    public void aVideoPostOpenedByIdIsLoadedIntoThePlayer() throws Exception {
        CircleVideoActivity video = openById("ct2");
        // Loading by id yields a single post in the adapter.
        Await.until(() -> video.adapter.getItemCount() == 1);
        assertEquals("航拍东湖", video.adapter.getData().get(0).getContent());
    }

    @Test
    public void sharingBeforeAnyVideoHasLoadedDoesNotCrash() throws Exception {
        // An id with no post leaves the adapter empty.
        CircleVideoActivity video = openById("no-such-post");
        video.shareButton.performClick();
        // The test passes as long as the share click throws nothing and the adapter is still
        // empty.
        assertEquals(0, video.adapter.getItemCount());
    }

    @Test
    public void eachLastPageAsksForTheNextPage() throws Exception {
        StandInServer server = SignedIn.toServer();
        // The second stored post is copied as ct3 with content "third", so the server holds one
        // more post than the first page returns.
        JsonObject third = server.store.table("circleThemes").get(1).deepCopy();
        third.addProperty("id", "ct3");
        third.addProperty("content", "third");
        server.store.insert("circleThemes", third);
        Application app = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, app, "1");
        // Another copy of the same row, renamed ct1, becomes the one post the caller already
        // shows.
        JsonObject shownRow = server.store.table("circleThemes").get(1).deepCopy();
        shownRow.addProperty("id", "ct1");
        CircleTheme first = new Gson().fromJson(shownRow, CircleTheme.class);
        ArrayList<CircleTheme> shown = new ArrayList<>();
        shown.add(first);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen starts from a list of exactly one shown post.
        CircleVideoActivity.startWithList(list, null, 1, shown, 0, 2, 1);
        Intent started = shadowOf(list).getNextStartedActivity();
        CircleVideoActivity video = Robolectric.buildActivity(CircleVideoActivity.class, started).setup().get();
        // Two items appear: the shown post plus one loaded after start.
        Await.until(() -> video.adapter.getItemCount() == 2);

        // Jumping without animation makes position 1, the last loaded item, current at once, which
        // should trigger the next-page request.
        video.viewPager.setCurrentItem(1, false);
        Await.until(() -> video.adapter.getItemCount() == 3);
        // The page added at the end holds ct3, the post inserted above.
        assertEquals("ct3", video.adapter.getData().get(2).getId());
    }

    @Test
    public void aSecondTapOnTheStarTakesTheCollectBack() throws Exception {
        CircleVideoActivity video = openById("ct2");
        // The row holder at position 0 must also be bound before its right-side view can be
        // reached.
        Await.until(() -> video.adapter.getItemCount() == 1 && video.adapter.holderMap.get(0) != null);
        RightView right = video.adapter.holderMap.get(0).rightView;
        // The post record is taken from the server's store, and the assertions below read its
        // collectBy array.
        JsonObject post = StandInServer.start().store.byId("circleThemes", "ct2");

        right.starLayout.performClick();
        // Either the layout or the image may carry the selected state once the collect is done.
        Await.until(() -> right.starLayout.isSelected() || right.starImg.isSelected());
        assertEquals(1, post.getAsJsonArray("collectBy").size());
        right.starLayout.performClick();
        // The second tap must remove the entry again, bringing the array back to zero.
        Await.until(() -> post.getAsJsonArray("collectBy").size() == 0);
    }
}
