package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.milenix.rongmei.activity.MySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.callback.LinkOpener;
import app.settings.PushOpenPrefs;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import push.vendor.PushManager;
import pushtoken.PushTokenStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PushRegisterTest {

    /** A Huawei device registers, its token is kept and reported to the server as manufacturer 2. */
    @Test
    public void huaweiTokenIsSavedAndReported() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        PushManager.huaweiAppId = "10086";
        PushManager.getInstance().registerPush(context, PushManager.PushType.HUAWEI);
        // The token must be non-null first because the second half calls equals on it; the &&
        // short-circuit keeps the lambda from throwing while registration is still running.
        Await.until(() -> PushTokenStore.getToken(context) != null
                && server.store.first("pushRegistrations", r -> PushTokenStore.getToken(context).equals(r.get("pushToken").getAsString())) != null);
        JsonObject row = server.store.first("pushRegistrations", r -> PushTokenStore.getToken(context).equals(r.get("pushToken").getAsString()));
        assertEquals("2", row.get("manufacturer").getAsString());
    }

    /** On a Huawei device the settings' push switch (opened from the main screen) keeps the choice
     * and turns the vendor's push off and on again. */
    @Test
    public void settingsSwitchTurnsVendorPushOff() throws Exception {
        SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        PushManager.getInstance().registerPush(context, PushManager.PushType.HUAWEI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkOpener.open("bdy://settings", main);
        // The intent LinkOpener started from the main screen is used to build the settings
        // activity, so it runs with the same extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class, next).setup().get();
        // The switch starts checked; the first click turns push off and the second turns it back
        // on.
        assertTrue(settings.pushSwitch.isChecked());
        settings.pushSwitch.performClick();
        assertFalse(PushOpenPrefs.isPushOpen(context));
        // The read defaults to true, so false proves the flag was written as false. The converse
        // check below defaults to false for the same reason.
        assertFalse(context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE).getBoolean("pushOn", true));
        settings.pushSwitch.performClick();
        assertTrue(context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE).getBoolean("pushOn", false));
    }
}
