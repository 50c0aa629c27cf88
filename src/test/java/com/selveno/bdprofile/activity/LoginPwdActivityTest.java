/*
 * Robolectric tests for three sign-in flows against StandInServer: password login, SMS code login,
 * and registration followed by password login. Each test writes the activity's input fields
 * directly, ticks agreeBox and clicks the button found by resource id. Work after the click runs
 * asynchronously, so each test polls with Await.until until the activity finishes or a toast
 * appears. It then checks what the flow left behind in TokenStore, UserSave and AppConfig, or in
 * the latest toast.
 */
package com.selveno.bdprofile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AppConfig;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LoginPwdActivityTest {
    /**
     * Starts the server once for the class; freshClients repeats the call before every test, and
     * each test calls it again just before its click.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshClients() throws Exception {
        StandInServer.start();
    }

    @Test
    public void passwordLoginStoresTokensAndUser() throws Exception {
        // setup() takes the activity through create, start and resume, so accountEdit,
        // passwordEdit and agreeBox exist before they are written.
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        login.accountEdit.setText("13800000001");
        login.passwordEdit.setText("abc123");
        login.agreeBox.setChecked(true);
        StandInServer.start(); // drops clients an earlier test's late requests made again
        login.findViewById(com.selveno.bdprofile.R.id.login_btn).performClick();
        // The flow completes off the main thread. The test treats the activity finishing as the
        // sign of a successful login, so the assertions below run only after that.
        Await.until(login::isFinishing);
        // Three separate stores are checked: the saved tokens, the cached user with the name
        // expected for this account, and the login flag in AppConfig.
        assertTrue(TokenStore.isLoggedIn(login));
        assertEquals("rongmei", UserSave.getUser(login).getName());
        assertTrue(AppConfig.getInstance(login).isLogin());
    }

    @Test
    public void wrongPasswordStaysLoggedOut() throws Exception {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        login.accountEdit.setText("13800000001");
        login.passwordEdit.setText("wrong1");
        login.agreeBox.setChecked(true);
        StandInServer.start(); // drops clients an earlier test's late requests made again
        login.findViewById(com.selveno.bdprofile.R.id.login_btn).performClick();
        // A failed login leaves the activity open, so the wait is on a toast instead of on
        // finishing. ShadowToast records the text of the most recently shown toast.
        Await.until(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A rejected password must leave no stored token.
        assertFalse(TokenStore.isLoggedIn(login));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        // The server handle is kept because its store exposes the code generated for a phone,
        // which the test types in place of a received SMS.
        StandInServer server = StandInServer.start();
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        login.phoneEdit.setText("13800000002");
        login.sendButton.performClick();
        // smsToken is set once the send-code request returns. Reading the code only after that
        // ensures the store already holds one for this phone.
        Await.until(() -> login.smsToken != null);
        login.codeEdit.setText(server.store.lastSmsCode("13800000002"));
        login.agreeBox.setChecked(true);
        StandInServer.start(); // drops clients an earlier test's late requests made again
        login.findViewById(com.selveno.bdprofile.R.id.login_btn).performClick();
        Await.until(login::isFinishing);
        // The cached user's id must be the one the server data gives 13800000002, which shows the
        // code login resolved the right account.
        assertEquals("2", UserSave.getUser(login).getId());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // Registration uses a phone not used by the earlier tests, so the later password login can
        // only succeed with the account this registration creates.
        StandInServer server = StandInServer.start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.phoneEdit.setText("13800000009");
        register.sendButton.performClick();
        Await.until(() -> register.smsToken != null);
        register.codeEdit.setText(server.store.lastSmsCode("13800000009"));
        register.pwdEdit.setText("pass99");
        register.pwd2Edit.setText("pass99");
        register.agreeBox.setChecked(true);
        register.findViewById(com.selveno.bdprofile.R.id.register).performClick();
        Await.until(register::isFinishing);

        // The login activity is built only after registration has finished. Its assertion on
        // getPhone expects the new account to still exist after the StandInServer.start call that
        // precedes the click.
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        login.accountEdit.setText("13800000009");
        login.passwordEdit.setText("pass99");
        login.agreeBox.setChecked(true);
        StandInServer.start(); // drops clients an earlier test's late requests made again
        login.findViewById(com.selveno.bdprofile.R.id.login_btn).performClick();
        Await.until(login::isFinishing);
        assertEquals("13800000009", UserSave.getUser(login).getPhone());
    }
}
