package com.selveno.bdreport.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.milenix.rongmei.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ReportHelperTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void commentReportIsFiledWithTheChosenReason() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignedIn.as(server, host, "1");
        ReportHelper helper = new ReportHelper(host, 2, "1663225440690");
        int before = server.store.table("reports").size();
        helper.report("c1", "art");
        Await.until(() -> helper.reportView.list.getChildCount() == 4);
        helper.reportView.list.getChildAt(1).performClick();
        Await.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.store.table("reports").size());
        assertEquals("谣言虚假", server.store.table("reports").get(before).get("categoryText").getAsString());
    }
}
