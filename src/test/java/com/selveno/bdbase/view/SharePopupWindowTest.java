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
        PrivacyPrefs.setAgree(host);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        WXAPIFactory.sent.clear();

        SharePopupWindow popup = new SharePopupWindow(host);
        popup.setShareData("融媒新闻", "https://news.example/a/1.html", null, "今日要闻");
        popup.handleAction(1, false);
        Await.until(() -> !WXAPIFactory.sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("今日要闻", req.message.description);
        assertEquals("https://news.example/a/1.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        popup.handleAction(5, false);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news.example/a/1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!popup.isShowing());
    }
}
