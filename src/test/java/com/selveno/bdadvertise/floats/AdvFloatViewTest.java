/*
 * One Robolectric test of AdvFloatView on the main screen. The floating ad from the server must
 * show on tab 0, hide when the screen switches to tab 1, and show again on return; a tap on its
 * image must start SynthesisServiceActivity. Home.until is used instead of Await.until because it
 * advances the main looper's clock, which loads started after a delay need.
 */
package com.selveno.bdadvertise.floats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdadvertise.R;
import com.selveno.bdelements.activity.SynthesisServiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AdvFloatViewTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The server's floating ad lies over the home tab only; tapping it opens its link. */
    @Test
    public void mainScreenFloatAdShowsOnItsTabAndOpensItsLink() throws Exception {
        StandInServer.start();
        MainActivity main = Home.start();
        // The ad view appears only after loading, so the tree is searched for it by type until one
        // is found.
        Home.until(() -> Home.find(main.getWindow().getDecorView(), AdvFloatView.class) != null);
        AdvFloatView ad = Home.find(main.getWindow().getDecorView(), AdvFloatView.class);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // switchTab is called directly rather than through a tab tap; the second argument is 0 in
        // both calls.
        main.switchTab(1, 0);
        assertEquals(View.GONE, ad.getVisibility());
        main.switchTab(0, 0);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Waits for the ad's laidOut flag before tapping, so the click reaches a float image that
        // has already been placed.
        Home.until(() -> ad.laidOut);
        ad.floatView.findViewById(R.id.float_image).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SynthesisServiceActivity.class.getName(), next.getComponent().getClassName());
    }
}
