package grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.selveno.bdconnector.data.TokenStore;

import org.junit.Test;
import toast.ToastUtil;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiConfig;
import backend.Await;
import backend.StandInServer;
import backend.Store;
import cache.LocationCache;
import callback.GridCallbackManager;

@RunWith(RobolectricTestRunner.class)
public class GridManagerTest {

    /** A patrol: the first point goes up at once, a running point waits until the next one. */
    @Test
    public void patrolPointsHoldOneRunningPointBack() throws Exception {
        StandInServer server = StandInServer.start();
        ApiConfig.getInstance().setUrl(System.getProperty("api.host"));
        ToastUtil.init(ApplicationProvider.getApplicationContext());
        JsonObject session = new JsonObject();
        session.addProperty("userId", "1");
        session.addProperty("expired", false);
        server.store.sessions.put("patrol-token", session);
        Context context = ApplicationProvider.getApplicationContext();
        TokenStore.saveTokens("patrol-token", "patrol-refresh", context);
        GridManager.getInstance().init(context, null, null, "rongmei", 0, "ring", "grid", "grid.permission");
        GridCallbackManager.Callback grid = GridCallbackManager.getInstance().getGridCallback();

        grid.onSaveLocation(context, 1000L, 36.61, 101.77, "s1", 0, "start");
        Await.until(() -> points(server, "s1") == 1);
        grid.onSaveLocation(context, 2000L, 36.62, 101.78, "s1", 1, "on the way");
        assertNotNull(LocationCache.getPending(context));
        grid.onSaveLocation(context, 3000L, 36.63, 101.79, "s1", 3, "end");
        Await.until(() -> points(server, "s1") == 3);
        assertEquals(null, LocationCache.getPending(context));
        assertEquals(0, grid.getLastLocation(context));
    }

    private static int points(StandInServer server, String scope) {
        return server.store.find("patrolPoints", p -> scope.equals(Store.str(p, "scope"))).size();
    }
}
