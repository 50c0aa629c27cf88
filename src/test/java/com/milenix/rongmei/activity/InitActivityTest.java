/*
 * Robolectric tests of the start-up path: InitActivity's consent dialog, then AdActivity's splash,
 * then MainActivity on tab 1. They also cover the double refusal that finishes the launcher, and
 * the settings MyApplication fetches at start. Started activities are not run on their own here,
 * so each test reads the Intent a screen started from its shadow and builds the next activity from
 * it.
 */
package com.milenix.rongmei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdprofile.data.LoginTypeData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.settings.ShowSettingPrefs;
import app.theme.ThemePrefs;
import app.util2.PrivacyPrefs;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class InitActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void consentThenSplashAdThenMainScreen() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // The consent dialog must already be showing right after setup, before any tap.
        assertTrue(init.consentDialog.isShowing());
        // Tapping closeView counts as agreement: PrivacyPrefs must then report it, and the
        // launcher must have started AdActivity.
        init.consentDialog.closeView.performClick();
        assertTrue(PrivacyPrefs.isAgreed(init));
        Intent ad = shadowOf(init).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());

        AdActivity splash = Robolectric.buildActivity(AdActivity.class, ad).setup().get();
        splash.skipView.performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Skipping the splash must open the main screen with tab extra 1; -1 as the default makes
        // a missing extra fail this check.
        assertEquals(1, main.getIntExtra("tab", -1));
    }

    @Test
    public void refusingTwiceClosesTheApp() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // A first refusal leaves the activity running and shows another dialog. That dialog's
        // refuse button, found through ShadowDialog.getLatestDialog, is what finishes the
        // launcher, still without agreement stored.
        init.consentDialog.refuseView.performClick();
        assertTrue(!init.isFinishing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.selveno.bdbase.R.id.refuse).performClick();
        assertTrue(init.isFinishing());
        assertTrue(!PrivacyPrefs.isAgreed(init));
    }

    /** MyApplication's start-up fetches keep the server's read-count switches, login type and app style. */
    @Test
    public void startUpFetchesKeepTheServersSettings() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // No activity is built; the fetches start with the application. The test polls the stored
        // settings until all three have arrived: the article read switch on, a saved login type,
        // and theme type 1.
        Await.until(() -> ShowSettingPrefs.isArtRead(app) && LoginTypeData.load(app) != null
                && Integer.valueOf(1).equals(ThemePrefs.getThemeType(app)));
        // Checked only after the wait, once the same start-up fetches have stored the article
        // switch; the video switch is expected off.
        assertTrue(!ShowSettingPrefs.isVideoApprove(app));
        assertEquals("auth", LoginTypeData.load(app).getDomain());
    }
}
