package com.selveno.bdregion.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdregioncircle.fragment.AnchorCircleFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RegionMainPageActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void regionHomeListsOnlyTheApprovedVideosOfTheRegion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionMainPageActivity.class).putExtra("id", "r11");
        RegionMainPageActivity activity = Robolectric.buildActivity(RegionMainPageActivity.class, intent).setup().get();
        AnchorCircleFragment fragment = (AnchorCircleFragment) activity.getSupportFragmentManager().findFragmentById(com.selveno.bdregion.R.id.region_container);
        Await.until(() -> fragment.adapter != null && fragment.adapter.getData().size() == 2);
        assertEquals("社区义诊", fragment.adapter.getData().get(0).getTitle());
    }
}
