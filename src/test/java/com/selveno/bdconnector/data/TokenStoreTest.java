/*
 * Checks that tokens and the user saved through TokenStore and UserSave are read back intact, and
 * that clearing both logs the user out. It runs on a plain Application, so the app's own
 * application class does not start.
 */
package com.selveno.bdconnector.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.selveno.bdconnector.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenStoreTest {

    final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void loginSurvivesRestartAndLogoutClearsIt() {
        // The user is parsed from JSON, so modifyTime arrives as the number 7 and can be compared
        // after the round trip.
        User user = new Gson().fromJson("{\"id\":\"42\",\"name\":\"Li\",\"modifyTime\":7}", User.class);
        TokenStore.saveTokens("access", "refresh", context);
        UserSave.saveUser(context, user);

        // Nothing is cached in memory: each read goes back to the preference files.
        assertTrue(TokenStore.isLoggedIn(context));
        assertEquals("access", TokenStore.getToken(context));
        assertEquals("refresh", TokenStore.getRefreshToken(context));
        User again = UserSave.getUser(context);
        assertEquals("42", again.getId());
        assertEquals(7, again.getModifyTime());

        // Both stores are cleared; afterwards isLoggedIn reports false and getUser returns null
        // rather than an empty user.
        TokenStore.clearTokens(context);
        UserSave.clearUser(context);
        assertFalse(TokenStore.isLoggedIn(context));
        assertEquals(null, UserSave.getUser(context));
    }
}
