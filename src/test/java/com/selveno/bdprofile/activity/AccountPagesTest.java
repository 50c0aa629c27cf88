/*
 * Runs the account flows of the profile module through their screens against StandInServer. The
 * flows are logout, password and SMS login, sign-out by a login elsewhere, the start-up device
 * check and changing the password or phone by SMS code. They also include resetting a forgotten
 * password, follows and fans, WeChat login with phone binding, the captcha step and the user home
 * and account pages. freshClients takes the server before each test, SignedIn.as signs in a user
 * where needed, and Await.until waits for the request, often by waiting for the screen to finish.
 * Results are read from server.store, TokenStore, UserSave and AppConfig. Shared singletons such
 * as LoginSocketManager.instance, MessageDispatcher handlers and the WeChat RetrofitClient are
 * reset around the tests that use them.
 */
package com.selveno.bdprofile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.milenix.rongmei.MyApplication;
import com.milenix.rongmei.activity.MySettingActivity;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.adapter.FansAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.list.RowNotices;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.AuthApi;
import app.account.LoginSocketManager;
import app.core.AppConfig;
import app.net.ApiConfig;
import app.net.RetrofitFactory;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;
import config.LoginManager;
import websocket.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AccountPagesTest {
    /**
     * The server of the current test; its store is where the assertions read what the app sent.
     */
    private StandInServer server;

    @Before
    public void freshClients() throws Exception {
        server = SignedIn.toServer();
    }

    @Test
    public void logoutFromSettingsEndsSession() throws Exception {
        SignedIn.as(server, org.robolectric.RuntimeEnvironment.getApplication(), "2");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // The token is read before logout because logout clears it, and the server check below
        // needs it.
        String token = TokenStore.getToken(settings);
        StandInServer.start(); // drops clients an earlier test's late requests made again
        settings.findViewById(com.milenix.rongmei.R.id.logout).performClick();
        // Logout finishes asynchronously, so the wait is on the token being gone before the other
        // checks.
        Await.until(() -> !TokenStore.isLoggedIn(settings));
        assertFalse(AppConfig.getInstance(settings).isLogin());
        // The session kept under the old token has left the server, so the logout request reached
        // it.
        assertFalse(server.store.sessions.containsKey(token));
    }

    /** After a login through the login screen the app keeps the login socket open; the same
     * account logging in on another device signs this one out and tells it with a dialog. */
    @Test
    public void loginElsewhereSignsThisDeviceOut() throws Exception {
        // The socket singleton and the dispatcher handlers are reset so a socket or handler left
        // by an earlier test cannot receive this sign-out.
        LoginSocketManager.instance = null;
        MessageDispatcher.getInstance().handlers.clear();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        ActivityController<LoginPwdActivity> controller = Robolectric.buildActivity(LoginPwdActivity.class).setup();
        LoginPwdActivity login = controller.get();
        // Account, password and the agreement box are filled the way a user would fill them before
        // pressing login.
        login.accountEdit.setText("13800000001");
        login.passwordEdit.setText("abc123");
        login.agreeBox.setChecked(true);
        StandInServer.start(); // drops clients an earlier test's late requests made again
        login.findViewById(R.id.login_btn).performClick();
        Await.until(login::isFinishing);
        // The login screen is taken through to destroy, so only the app-level login socket stays.
        controller.pause().stop().destroy();
        // The wait goes down to the socket handler's channel, which is set only once the
        // connection is up.
        Await.until(() -> LoginSocketManager.instance != null && LoginSocketManager.instance.socket.handler != null
                && LoginSocketManager.instance.socket.handler.channel != null);

        // The same account logs in again through the API with another-phone as its device, playing
        // the second device; blockingFirst waits for the reply.
        RetrofitFactory.get(settings).getRetrofit().create(AuthApi.class)
                .login("13800000001", "abc123", "0", null, "another-phone", null, null).blockingFirst();
        // Once the dialog shows, the login flag, the token and the user id have all been dropped,
        // and the user id falls back to "-".
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertFalse(AppConfig.getInstance(settings).isLogin());
        assertFalse(TokenStore.isLoggedIn(settings));
        assertEquals("-", ApiConfig.getInstance().getUserId());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("您的账号已在其他设备登录，请重新登录", message.getText().toString());
        // Reset again so later tests do not inherit this test's socket or handlers.
        LoginSocketManager.instance = null;
        MessageDispatcher.getInstance().handlers.clear();
    }

    /** The start's device check goes by the account's latest session: an older login of the account
     * on another phone leaves this device, which logged in last, signed in. */
    @Test
    public void startCheckGoesByTheLatestSession() throws Exception {
        // The older login, from old-phone, happens first, so the screen login below becomes the
        // account's latest session.
        RetrofitFactory.get(RuntimeEnvironment.getApplication()).getRetrofit().create(AuthApi.class)
                .login("13800000001", "abc123", "0", null, "old-phone", null, null).blockingFirst();
        ActivityController<LoginPwdActivity> controller = Robolectric.buildActivity(LoginPwdActivity.class).setup();
        LoginPwdActivity login = controller.get();
        login.accountEdit.setText("13800000001");
        login.passwordEdit.setText("abc123");
        login.agreeBox.setChecked(true);
        StandInServer.start(); // drops clients an earlier test's late requests made again
        login.findViewById(R.id.login_btn).performClick();
        Await.until(login::isFinishing);
        controller.pause().stop().destroy();

        // The checker and socket left by the screen login are cleared, so checkLogin starts its
        // check anew and does not reuse them.
        LoginManager.getInstance().loginChecker = null;
        LoginSocketManager.instance.disconnect();
        LoginSocketManager.instance = null;
        MessageDispatcher.getInstance().handlers.clear();
        // checkLogin compares this device with the account's latest session, which belongs to this
        // device.
        LoginManager.getInstance().checkLogin(RuntimeEnvironment.getApplication());
        // a device found current ends in the login socket being opened again
        Await.until(() -> LoginSocketManager.instance != null);
        // Still logged in, so the older old-phone session did not sign this device out.
        assertTrue(AppConfig.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        LoginSocketManager.instance.disconnect();
        LoginSocketManager.instance = null;
        LoginManager.getInstance().loginChecker = null;
        MessageDispatcher.getInstance().handlers.clear();
    }

    @Test
    public void changePasswordWithSmsCode() throws Exception {
        SignedIn.as(server, org.robolectric.RuntimeEnvironment.getApplication(), "3");
        UserPasswordEditActivity edit = Robolectric.buildActivity(UserPasswordEditActivity.class).setup().get();
        // The phone is shown masked, keeping the first three and last four digits: 13800000003
        // becomes 138****0003.
        assertEquals("138****0003", edit.phoneInput.getText().toString());
        edit.sendCodeButton.performClick();
        // smsToken is set when the code request answers; only then does the store hold a code to
        // read.
        Await.until(() -> edit.smsToken != null);
        // lastSmsCode reads the code the server issued for the number, as the user would type it
        // from the SMS.
        edit.codeInput.setText(server.store.lastSmsCode("13800000003"));
        edit.passwordInput.setText("newpw3");
        edit.confirmPasswordInput.setText("newpw3");
        StandInServer.start(); // drops clients an earlier test's late requests made again
        edit.submitButton.performClick();
        Await.until(edit::isFinishing);
        // User 3's record on the server now holds the new password, so the submit carried it.
        assertEquals("newpw3", Store.str(server.store.byId("users", "3"), "password"));
    }

    @Test
    public void changePhoneWithSmsCode() throws Exception {
        SignedIn.as(server, org.robolectric.RuntimeEnvironment.getApplication(), "3");
        UserPhoneEditActivity edit = Robolectric.buildActivity(UserPhoneEditActivity.class).setup().get();
        edit.phoneInput.setText("13800000033");
        edit.msgButton.performClick();
        Await.until(() -> edit.smsToken != null);
        edit.codeInput.setText(server.store.lastSmsCode("13800000033"));
        StandInServer.start(); // drops clients an earlier test's late requests made again
        edit.submitButton.performClick();
        Await.until(edit::isFinishing);
        // Both the server record and the locally saved user have the new number.
        assertEquals("13800000033", Store.str(server.store.byId("users", "3"), "phone"));
        assertEquals("13800000033", com.selveno.bdconnector.data.UserSave.getUser(edit).getPhone());
        // The server record gets its old number back, so other tests find user 3 with 13800000003.
        server.store.byId("users", "3").addProperty("phone", "13800000003");
    }

    @Test
    public void forgotPasswordVerifiesPhoneThenResets() throws Exception {
        // Any earlier code for this number is removed, so lastSmsCode can only return the code
        // this flow requests.
        server.store.smsCodes.remove("13800000002");
        ForgetPhoneCheckActivity check = Robolectric.buildActivity(ForgetPhoneCheckActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.phone)).setText("13800000002");
        check.findViewById(R.id.msg_btn).performClick();
        // The send button becomes unclickable once the code request goes through, and the wait
        // uses that as the sign that a code exists.
        Await.until(() -> !check.findViewById(R.id.msg_btn).isClickable());
        ((EditText) check.findViewById(R.id.pwd)).setText(server.store.lastSmsCode("13800000002"));
        check.findViewById(R.id.sub_btn).performClick();
        Await.until(check::isFinishing);

        // The check screen starts the reset screen with its Intent, so the reset screen is built
        // from that Intent.
        Intent next = shadowOf(check).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        reset.pwdEdit.setText("reset22");
        reset.pwd2Edit.setText("reset22");
        reset.findViewById(R.id.sub_btn).performClick();
        Await.until(reset::isFinishing);
        // User 2, the owner of 13800000002, now has the new password on the server.
        assertEquals("reset22", Store.str(server.store.byId("users", "2"), "password"));
    }

    @Test
    public void followsAndFansTabsShowCounts() throws Exception {
        // The id 1 and the name rongmei choose whose follows and fans are shown.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FFUserActivity.class)
                .putExtra("id", "1").putExtra("name", "rongmei");
        FFUserActivity ff = Robolectric.buildActivity(FFUserActivity.class, intent).setup().get();
        TabLayout tabs = ff.findViewById(R.id.tab);
        TextView follows = tabs.getTabAt(0).getCustomView().findViewById(R.id.count_text);
        TextView fans = tabs.getTabAt(1).getCustomView().findViewById(R.id.count_text);
        // The counts arrive after loading; tab 0 holds follows, 1 here, and tab 1 holds fans, 2
        // here.
        Await.until(() -> follows.length() > 0 && fans.length() > 0);
        assertEquals("1", follows.getText().toString());
        assertEquals("2", fans.getText().toString());
        androidx.recyclerview.widget.RecyclerView list = ff.findViewById(R.id.follow_list);
        // More than one child means rows have been laid out; the first followed user is reporter.
        Await.until(() -> list.getChildCount() > 1);
        assertEquals("reporter", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    /** Pulling the fans or the follows page down again shows its first page anew, not once more below itself. */
    @Test
    public void refreshedFansAndFollowsPagesShowTheirFirstPageOnce() throws Exception {
        // Both pages use FansAdapter inside a LoadingRecyclerView, so one loop checks both.
        Activity[] pages = {
                Robolectric.buildActivity(FansActivity.class, new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("id", "1")).setup().get(),
                Robolectric.buildActivity(FollowsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowsActivity.class).putExtra("id", "1")).setup().get()};
        for (Activity page : pages) {
            LoadingRecyclerView list = page.findViewById(R.id.recyclerview);
            FansAdapter adapter = (FansAdapter) list.getAdapter();
            Await.until(() -> adapter.getDataCount() > 0);
            int shown = adapter.getDataCount();
            // onRefresh is called directly on the page, which is its own refresh listener, while
            // RowNotices records the notices it causes.
            List<String> notices = RowNotices.of(adapter, () -> ((OnRefreshListener) page).onRefresh(null));
            Await.until(() -> notices.size() > 1); // the load-more row's reset, then the reply's rows
            // The count after refresh equals the first page's count, so the reply replaced the
            // shown rows; with 3 rows shown, 6 would mean it was added below them.
            assertEquals(shown, adapter.getDataCount());
        }
    }

    @Test
    public void followRecommendedUser() throws Exception {
        SignedIn.as(server, org.robolectric.RuntimeEnvironment.getApplication(), "3");
        CommendUserActivity commend = Robolectric.buildActivity(CommendUserActivity.class).setup().get();
        // The first recommended row is reporter, user 2, whom signed-in user 3 then follows.
        Await.until(() -> commend.recyclerView.getChildCount() > 1);
        android.view.View row = commend.recyclerView.getChildAt(0);
        assertEquals("reporter", ((TextView) row.findViewById(R.id.name)).getText().toString());
        StandInServer.start(); // drops clients an earlier test's late requests made again
        row.findViewById(R.id.follow).performClick();
        // The label turns to 已关注 when the follow request succeeds, and exactly one follows record
        // from 3 to 2 shows it was stored once.
        Await.until(() -> "已关注".contentEquals(((TextView) commend.recyclerView.getChildAt(0).findViewById(R.id.follow)).getText()));
        assertEquals(1, server.store.find("follows", f -> "3".equals(Store.str(f, "from")) && "2".equals(Store.str(f, "to"))).size());
    }

    @Test
    public void weChatLoginGoesOnToPhoneBind() throws Exception {
        android.app.Application context = org.robolectric.RuntimeEnvironment.getApplication();
        // The test starts logged out, as a WeChat login does.
        AppConfig.getInstance(context).setLogin(false);
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes the app see WeChat as installed, which
        // the login button needs to send its request.
        shadowOf(context.getPackageManager()).installPackage(weChat);
        // WXAPIFactory.sent collects what the app sends to WeChat; clearing it makes get(0) this
        // test's request.
        com.tencent.mm.opensdk.openapi.WXAPIFactory.sent.clear();
        app.wechat.WxApiHolder.instance = null; // built from an earlier test's Application otherwise
        app.wechat.RetrofitClient.instance = null;
        // getInstance creates the client, so its retrofit field exists before it is rebuilt with
        // another base URL below.
        app.wechat.RetrofitClient.getInstance();
        // WeChat's web API is the stand-in's (WeChatArea)
        app.wechat.RetrofitClient.retrofit = app.wechat.RetrofitClient.retrofit.newBuilder()
                .baseUrl("https://" + System.getProperty("api.host") + StandInServer.PREFIX).build();
        try {
            LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
            login.findViewById(R.id.wx_login).performClick();
            com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = (com.tencent.mm.opensdk.modelmsg.SendAuth.Req) com.tencent.mm.opensdk.openapi.WXAPIFactory.sent.get(0);
            // snsapi_userinfo asks WeChat for the user's profile and not only the openid.
            assertEquals("snsapi_userinfo", req.scope);

            // the WeChat user of seed/contact.json agrees: WeChat starts the app's entry screen with the code
            com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
            resp.code = "wx-auth-8001";
            // The response echoes the request's state, so the app can match the answer to its own
            // request.
            resp.state = req.state;
            android.os.Bundle extras = new android.os.Bundle();
            // toBundle writes the response into extras in the form WXEntryActivity reads from its
            // Intent.
            resp.toBundle(extras);
            com.milenix.rongmei.wxapi.WXEntryActivity entry = Robolectric.buildActivity(com.milenix.rongmei.wxapi.WXEntryActivity.class,
                    new Intent(context, com.milenix.rongmei.wxapi.WXEntryActivity.class).putExtras(extras)).setup().get();
            Await.until(entry::isFinishing);
            Intent next = shadowOf(entry).getNextStartedActivity();
            // A WeChat user with no account goes on to bind a phone, so the entry screen starts
            // UserPhoneBindActivity.
            assertEquals(UserPhoneBindActivity.class.getName(), next.getComponent().getClassName());

            // a code WeChat never gave ends on the entry screen, with no bind screen
            resp.code = "wx-auth-none";
            // The same Bundle is reused; toBundle overwrites the code with the refused one.
            resp.toBundle(extras);
            com.milenix.rongmei.wxapi.WXEntryActivity refused = Robolectric.buildActivity(com.milenix.rongmei.wxapi.WXEntryActivity.class,
                    new Intent(context, com.milenix.rongmei.wxapi.WXEntryActivity.class).putExtras(extras)).setup().get();
            Await.until(refused::isFinishing);
            // No activity was started, so the refused code stops on the entry screen.
            assertEquals(null, shadowOf(refused).getNextStartedActivity());

            // The bind screen is built from the first response's Intent, which carries the WeChat
            // user with openid wx-openid-8001.
            UserPhoneBindActivity bind = Robolectric.buildActivity(UserPhoneBindActivity.class, next).setup().get();
            assertEquals("wx-openid-8001", bind.wxUser.getOpenid());
            bind.phoneInput.setText("13800008001");
            bind.sendCodeButton.performClick();
            Await.until(() -> bind.smsToken != null);
            // On this screen the SMS code goes into pwdInput.
            bind.pwdInput.setText(server.store.lastSmsCode("13800008001"));
            StandInServer.start(); // drops clients an earlier test's late requests made again
            bind.submitButton.performClick();
            Await.until(bind::isFinishing);
            // After binding, the user is logged in and saved with the bound phone and the WeChat
            // name.
            assertEquals(true, TokenStore.isLoggedIn(bind));
            assertEquals("13800008001", com.selveno.bdconnector.data.UserSave.getUser(bind).getPhone());
            assertEquals("微信读者", com.selveno.bdconnector.data.UserSave.getUser(bind).getName());
        } finally {
            // The client is dropped in finally, so later tests build it again instead of keeping
            // this base URL.
            app.wechat.RetrofitClient.instance = null;
        }
    }

    /** With a last account recorded and the server asking for it, the SMS login runs the captcha first. */
    @Test
    public void smsLoginRunsTheCaptchaWhenTheServerAsks() throws Exception {
        android.app.Application context = org.robolectric.RuntimeEnvironment.getApplication();
        // captchaConfig is changed in place in the server settings, so the app's next read sees
        // the new captchaEnabled value.
        com.google.gson.JsonObject captchaConfig = server.store.settings.getAsJsonObject("captchaConfig");
        captchaConfig.addProperty("captchaEnabled", 0);
        // lastAccount is stored encrypted with the package name as the key, which records a last
        // account.
        config.LoginManager.lastAccount = app.crypto.AesCipher.encrypt("stand-in-captcha", context.getPackageName());
        try {
            LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
            login.phoneEdit.setText("13800000002");
            StandInServer.start(); // drops clients an earlier test's late requests made again
            login.findViewById(R.id.msg_btn).performClick();
            Await.until(() -> login.smsToken != null);
            // A captcha client exists after the code request, so the captcha ran before the code
            // was sent.
            org.junit.Assert.assertNotNull(login.captcha.client);
        } finally {
            // The server setting and lastAccount are restored in finally, even when an assertion
            // fails.
            captchaConfig.addProperty("captchaEnabled", 1);
            config.LoginManager.lastAccount = "";
        }
    }

    @Test
    public void userHomeLoadsProfileAndOpensFollows() throws Exception {
        SignedIn.as(server, org.robolectric.RuntimeEnvironment.getApplication(), "1");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.milenix.rongmei.activity.UserMainPageActivity.class).putExtra("id", "2");
        com.milenix.rongmei.activity.UserMainPageActivity home = Robolectric.buildActivity(com.milenix.rongmei.activity.UserMainPageActivity.class, intent).setup().get();
        // user is set once user 2's profile has loaded.
        Await.until(() -> home.user != null);
        assertEquals("reporter", home.nameView.getText().toString());
        assertEquals("记者", home.signatureView.getText().toString());
        TextView follow = (TextView) home.followButton;
        // In the server data user 1 already follows user 2, so the button starts as 已关注.
        assertEquals("已关注", follow.getText().toString());
        StandInServer.start(); // drops clients an earlier test's late requests made again
        follow.performClick();
        // The first click unfollows: the label becomes 关注 and no follows record from 1 to 2 is
        // left.
        Await.until(() -> "关注".contentEquals(follow.getText()));
        assertEquals(0, server.store.find("follows", f -> "1".equals(Store.str(f, "from")) && "2".equals(Store.str(f, "to"))).size());
        // The second click follows again and the label returns to 已关注.
        follow.performClick();
        Await.until(() -> "已关注".contentEquals(follow.getText()));
        // follow_count opens FFUserActivity for user 2, passing the loaded name as the name extra.
        home.findViewById(com.milenix.rongmei.R.id.follow_count).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FFUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reporter", next.getStringExtra("name"));
    }

    @Test
    public void accountPageShowsUserAndOpensPasswordEdit() throws Exception {
        SignedIn.as(server, org.robolectric.RuntimeEnvironment.getApplication(), "1");
        AccountAndSaveActivity account = Robolectric.buildActivity(AccountAndSaveActivity.class).setup().get();
        assertEquals("rongmei", account.nameText.getText().toString());
        // The phone is masked the same way as on the edit screen: 13800000001 shows as
        // 138****0001.
        assertEquals("138****0001", account.phoneText.getText().toString());
        account.pwdEdit.performClick();
        // Clicking pwdEdit only starts the editor, so checking the recorded Intent's class is
        // enough.
        assertEquals(UserPasswordEditActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /** An account without a bound phone opens its account page, with no masked number. */
    @Test
    public void accountPageOpensForAUserWithoutPhone() throws Exception {
        com.selveno.bdconnector.entity.User user = SignedIn.as(server, org.robolectric.RuntimeEnvironment.getApplication(), "1");
        // The phone is emptied only on the locally saved user, and the page reads that saved user.
        user.setPhone("");
        com.selveno.bdconnector.data.UserSave.saveUser(org.robolectric.RuntimeEnvironment.getApplication(), user);
        AccountAndSaveActivity account = Robolectric.buildActivity(AccountAndSaveActivity.class).setup().get();
        assertEquals("rongmei", account.nameText.getText().toString());
        // Without a phone the field stays empty, with no masked number.
        assertEquals("", account.phoneText.getText().toString());
    }
}
