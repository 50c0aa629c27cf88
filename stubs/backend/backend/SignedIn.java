/* Stand-in backend (test scope): signs the app in as a seeded user without the login screens: the
 * server opens a session for the user and the app keeps its token and user as a login would.
 * toServer points the app's requests at the server, as MyApplication does at start. */
package backend;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;

import java.util.UUID;

import app.core.AppConfig;
import app.net.ApiConfig;
import app.net.RetrofitFactory;

public class SignedIn {

    public static StandInServer toServer() throws Exception {
        StandInServer server = StandInServer.start();
        ApiConfig.getInstance().setUrl(System.getProperty("api.host"));
        // late answers to an earlier test's screens send their next requests from its dead
        // application: the API factory is built on this test's application first
        RetrofitFactory.get(ApplicationProvider.getApplicationContext());
        return server;
    }

    public static User as(StandInServer server, Context context, String userId) {
        JsonObject row = server.store.byId("users", userId);
        JsonObject session = new JsonObject();
        session.addProperty("userId", userId);
        session.addProperty("refresh", UUID.randomUUID().toString());
        session.addProperty("device", "");
        session.addProperty("expired", false);
        String access = UUID.randomUUID().toString();
        server.store.sessions.put(access, session);
        TokenStore.saveTokens(access, session.get("refresh").getAsString(), context);
        User user = new User();
        user.setId(userId);
        user.setName(Store.str(row, "name"));
        user.setPhone(Store.str(row, "phone"));
        UserSave.saveUser(context, user);
        ApiConfig.getInstance().setUserId(userId);
        AppConfig.getInstance(context).setLogin(true);
        return user;
    }
}
