/*
 * Checks that posting to a circle needs a chosen circle. Signed in as user 3, one test picks the
 * second of the two loaded circles and submits a post, then waits for the screen to finish and
 * finds the stored post under circle c2. The other test submits without a circle and checks that
 * the screen stays open and nothing is stored.
 */
package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class SendActivityTest {

    @Test
    public void aPostGoesToTheChosenCircle() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        // The "from" extra is set to circle for this entry path.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SendActivity.class).putExtra("from", "circle");
        SendActivity send = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        // The circle choices load asynchronously; two must be present before one can be picked.
        Await.until(() -> send.selectView.list.size() == 2);
        // Index 1 of the loaded list is the circle the assertion expects, c2.
        send.selectView.setSelect(1);
        send.contentView.setText("红烧肉做法");
        send.findViewById(com.selveno.bdcircle.R.id.sub_btn).performClick();
        // The screen finishing is the sign that the post went through.
        Await.until(send::isFinishing);
        // Content, circle id and author must all match in one stored row.
        assertEquals(1, server.store.find("circleThemes", t -> "红烧肉做法".equals(Store.str(t, "content"))
                && "c2".equals(Store.str(t, "circleId")) && "3".equals(Store.str(t, "userId"))).size());
    }

    @Test
    public void aPostNeedsACircle() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        // Built without extras, and no circle is selected before submitting.
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        send.contentView.setText("没有选圈子");
        send.findViewById(com.selveno.bdcircle.R.id.sub_btn).performClick();
        // Checked right after the click with no wait, so the refusal has to happen at once.
        assertTrue(!send.isFinishing());
        // No post with this text may reach the server.
        assertEquals(0, server.store.find("circleThemes", t -> "没有选圈子".equals(Store.str(t, "content"))).size());
    }
}
