package com.selveno.bdbase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.milenix.rongmei.MyApplication;
import com.milenix.rongmei.activity.MySettingActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util2.PrivacyPrefs;
import backend.Await;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SharePopupWindowTest {

    /** 微信好友 sends the page to a WeChat chat with its title and description; 复制链接 copies the link. */
    @Test
    public void sharesToWechatChatAndCopiesTheLink() throws Exception {
        MySettingActivity host = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // The privacy agreement is recorded on the host before any share is triggered.
        PrivacyPrefs.setAgree(host);
        // A package named com.tencent.mm is installed in the shadow package manager so WeChat
        // counts as present on the device.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        // The sent list is static and outlives earlier tests, so it is cleared to make index 0
        // this test's request.
        WXAPIFactory.sent.clear();

        SharePopupWindow popup = new SharePopupWindow(host);
        // Arguments are title, page URL, description and null; the assertions below match the
        // third one against the request's description and the second against its webpageUrl.
        popup.setShareData("融媒新闻", "https://news.example/a/1.html", "今日要闻", null);
        // Action 1 is the WeChat-chat entry, as the WXSceneSession scene check confirms.
        popup.handleAction(1, false);
        // The request can arrive after handleAction returns, so the test polls instead of reading
        // the list at once.
        Await.until(() -> !WXAPIFactory.sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("今日要闻", req.message.description);
        assertEquals("https://news.example/a/1.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // Action 5 copies the page URL to the clipboard and leaves the popup dismissed, as the
        // last two assertions check.
        popup.handleAction(5, false);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news.example/a/1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!popup.isShowing());
    }

    /** A web page's share (CommonJS.openShare) sends the page's description, not the image URL, as the WeChat text. */
    @Test
    public void webPageShareSendsItsDescription() throws Exception {
        // The page activity reads the URL to show from the "url" extra.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.selveno.bdelements.activity.NewLinkFullActivity.class).putExtra("url", "https://news.example/b.html");
        com.selveno.bdelements.activity.NewLinkFullActivity page = Robolectric.buildActivity(
                com.selveno.bdelements.activity.NewLinkFullActivity.class, intent).setup().get();
        PrivacyPrefs.setAgree(page);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(wechat);
        WXAPIFactory.sent.clear();

        // The description is set on the page before openShare runs, so the popup that openShare
        // creates picks it up instead of the cover image URL passed as its third argument.
        page.setShareDescribe("页面摘要");
        page.jsBridge.openShare("专题", "https://news.example/b.html", "https://localhost:1/cover.png");
        // Runs the main-thread work that openShare queued, so jsBridge.sharePopup exists before it
        // is used below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.jsBridge.sharePopup.handleAction(1, false);
        Await.until(() -> !WXAPIFactory.sent.isEmpty());
        // Only the description is checked; the image URL passed to openShare must not appear as
        // the WeChat text.
        assertEquals("页面摘要", ((SendMessageToWX.Req) WXAPIFactory.sent.get(0)).message.description);
    }
}
