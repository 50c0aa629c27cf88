/*
 * Robolectric tests for removing a region circle video through the share action with code 6, run
 * by its owner, user "3". The first test hands AnchorCircleDetailActivity a parcelled one-item
 * list and expects the screen to close once that item is gone. The second test opens the share
 * dialog of CircleTabPlayerFragment for two videos in turn and expects only the one opened last to
 * be removed. Both tests read the outcome from the server's "regionVideos" store.
 */
package com.selveno.bdregioncircle.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.fragment.CircleTabPlayerFragment;

import java.util.ArrayList;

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
public class AnchorCircleDetailActivityTest {

    @Test
    public void theOwnerDeletesTheLastVideoAndTheScreenCloses() throws Exception {
        // SignedIn.as with "3" makes the signed-in user the same as the userId on the videos, so
        // the actions run as their owner.
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        // The item is built by hand and passed as the only element of "data" at position 0.
        // Removing it therefore leaves the list empty.
        CircleItem video = new CircleItem();
        video.setId("v3");
        video.setDivcol("d3");
        video.setUserId("3");
        video.setTitle("待审核的视频");
        video.setVideo("https://localhost/video/v3.mp4");
        video.setStatus(0);
        ArrayList<CircleItem> data = new ArrayList<>();
        data.add(video);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AnchorCircleDetailActivity.class)
                .putExtra("position", 0).putParcelableArrayListExtra("data", data).putExtra("page", 2).putExtra("size", 10)
                .putExtra("regionId", "r11").putExtra("type", 0).putExtra("status", 0);
        AnchorCircleDetailActivity detail = Robolectric.buildActivity(AnchorCircleDetailActivity.class, intent).setup().get();
        detail.onShareAction(video, 6, false);
        // With its only item gone the screen has nothing left to show, and the test expects it to
        // finish.
        Await.until(detail::isFinishing);
        assertNull(server.store.byId("regionVideos", "v3"));
    }

    @Test
    public void deleteInTheShareMenuRemovesTheVideoItWasLastOpenedOn() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        JsonObject row = new JsonObject();
        row.addProperty("id", "v31");
        row.addProperty("divcol", "d31");
        row.addProperty("userId", "3");
        row.addProperty("title", "我的第二个视频");
        row.addProperty("status", 0);
        // v31 is put into the store directly, so the action has a row to remove. v1 is expected to
        // be there already and must survive.
        server.store.insert("regionVideos", row);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CircleTabDetailActivity.class)
                .putExtra("tab", 1).putExtra("type", "2").putExtra("page", 1).putExtra("size", 10);
        CircleTabDetailActivity detail = Robolectric.buildActivity(CircleTabDetailActivity.class, intent).setup().get();
        // Index 1 corresponds to the "tab" extra of 1.
        CircleTabPlayerFragment player = (CircleTabPlayerFragment) detail.fragments.get(1);
        // The dialog is shown first for v1, owned by "2", and then for v31, owned by "3". The menu
        // action must act on v31 and leave v1 untouched.
        player.showShareDialog(video("v1", "2"));
        player.showShareDialog(video("v31", "3"));
        player.sharePopup.itemClickListener.onAction(6, false);
        Await.until(() -> server.store.byId("regionVideos", "v31") == null);
        assertNotNull(server.store.byId("regionVideos", "v1"));
    }

    /**
     * Builds a minimal item. divcol replaces the leading letter of the id with "d", so "v31" gives
     * "d31", matching the row inserted above. The title is the id itself.
     */
    private static CircleItem video(String id, String userId) {
        CircleItem video = new CircleItem();
        video.setId(id);
        video.setDivcol("d" + id.substring(1));
        video.setUserId(userId);
        video.setTitle(id);
        return video;
    }
}
