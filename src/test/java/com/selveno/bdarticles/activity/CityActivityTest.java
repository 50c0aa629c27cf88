package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;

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
public class CityActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void pickerListsTheCitiesOfTheProvince() throws Exception {
        CityActivity picker = Robolectric.buildActivity(CityActivity.class).setup().get();
        Await.until(() -> picker.cityAdapter != null);
        assertEquals(2, picker.cityAdapter.getItemCount());
    }
}
