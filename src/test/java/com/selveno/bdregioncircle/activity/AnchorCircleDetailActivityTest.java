package com.selveno.bdregioncircle.activity;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdregion.entity.circle.CircleItem;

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
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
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
        Await.until(detail::isFinishing);
        assertNull(server.store.byId("regionVideos", "v3"));
    }
}
