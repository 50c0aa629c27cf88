package app.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import push.vendor.PushManager;
import pushtoken.PushTokenStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRegisterTest {

    /** A Huawei device registers, its token is kept and reported to the server as manufacturer 2. */
    @Test
    public void huaweiTokenIsSavedAndReported() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        PushManager.huaweiAppId = "10086";
        PushManager.getInstance().registerPush(context, PushManager.PushType.HUAWEI);
        Await.until(() -> PushTokenStore.getToken(context) != null
                && server.store.first("pushRegistrations", r -> PushTokenStore.getToken(context).equals(r.get("pushToken").getAsString())) != null);
        JsonObject row = server.store.first("pushRegistrations", r -> PushTokenStore.getToken(context).equals(r.get("pushToken").getAsString()));
        assertEquals("2", row.get("manufacturer").getAsString());
    }
}
