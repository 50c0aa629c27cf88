package com.milenix.rongmei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.milenix.rongmei.R;
import com.selveno.bdbase.view.NewVersionDialog;

import com.milenix.rongmei.Home;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.callback.LinkOpener;
import app.core.ActivityStack;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MySettingActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshClients() throws Exception {
        StandInServer.start();
    }

    /** The 我的 tab's 设置 item opens the settings on top of the main screen; 检查更新 shows the server's
     * newer version, whose download ends in the package installer. */
    @Test
    public void mineTabOpensSettingsWhichOffersTheNewVersion() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The tab's menu items appear only after loading, so the view tree is polled until an item
        // with text 设置 exists before it is tapped.
        Await.until(() -> Home.find(main.getWindow().getDecorView(), "设置") != null);
        Home.click(Home.find(main.getWindow().getDecorView(), "设置"));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MySettingActivity.class.getName(), next.getComponent().getClassName());
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class, next).setup().get();
        // ActivityStack must track the built activities: the settings screen on top and the main
        // screen just below it.
        assertSame(settings, ActivityStack.getInstance().getTop());
        assertSame(main, ActivityStack.getInstance().getPre());
        // No user is signed in by this test, and the logout button is expected hidden.
        assertEquals(View.GONE, settings.logoutButton.getVisibility());

        settings.findViewById(R.id.check_update).performClick();
        // The update check answers asynchronously, so the test waits until the latest dialog is a
        // NewVersionDialog and then expects the server's version 1.1.0.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        NewVersionDialog dialog = (NewVersionDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", dialog.versionNameText.getText().toString());
        dialog.yesButton.performClick();
        // A one-slot array lets the lambda keep the Intent it polled. getNextStartedActivity
        // consumes each started Intent, and a captured local variable must be effectively final.
        Intent[] install = new Intent[1];
        Await.until(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        // The download must end in an ACTION_VIEW Intent with the APK MIME type. Its data is a URI
        // under the app's provider authority, naming the file rongmei-1.1.0.apk.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.milenix.rongmei.provider", install[0].getData().getAuthority());
        assertEquals("rongmei-1.1.0.apk", install[0].getData().getLastPathSegment());
    }

    /** The 我的 tab's 联系我们 items hand their tel: and mailto: links to the system. */
    @Test
    public void mineTabContactItemsDialAndMail() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Await.until(() -> Home.find(main.getWindow().getDecorView(), "意见邮箱") != null);
        // Each pair holds the item title and the exact data string its Intent must carry; both
        // items are tapped on the same main screen, one after the other.
        String[][] items = {{"客服电话", "tel:057188888888"}, {"意见邮箱", "mailto:news@rongmei.example"}};
        for (String[] title : items) {
            Home.click(Home.find(main.getWindow().getDecorView(), title[0]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(title[1], next.getDataString());
        }
    }

    @Test
    public void userLinkOpensThatUsersHomePage() throws Exception {
        MyApplication app = ApplicationProvider.getApplicationContext();
        // LinkOpener gets the application as its context, so the started Intent is read from the
        // application's shadow rather than an activity's.
        LinkOpener.open("bdy://user?id=1", app);
        Intent next = shadowOf(app).getNextStartedActivity();
        UserMainPageActivity page = Robolectric.buildActivity(UserMainPageActivity.class, next).setup().get();
        // The page fills nameView asynchronously; the test passes once the name reads rongmei.
        Await.until(() -> "rongmei".contentEquals(page.nameView.getText()));
    }
}
