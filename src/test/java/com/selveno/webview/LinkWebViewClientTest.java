package com.selveno.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdelements.activity.NewLinkFullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkWebViewClientTest {

    private NewLinkFullActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewLinkFullActivity.class)
                .putExtra("url", "https://news.example/a.html");
        return Robolectric.buildActivity(NewLinkFullActivity.class, intent).setup().get();
    }

    @Test
    public void telLinkIsDialledInsteadOfLoaded() {
        NewLinkFullActivity page = open();
        assertTrue(page.webViewClient.handleUrl(page.webView, "tel:10086"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void payPageRaisesPayingUntilAnotherPageLoads() {
        NewLinkFullActivity page = open();
        LinkWebViewClient client = page.webViewClient;
        assertFalse(client.handleUrl(page.webView, "https://mclient.alipay.com/cashier/mobilepay?id=1"));
        assertTrue(client.paying);
        assertFalse(client.handleUrl(page.webView, "https://news.example/b.html"));
        assertFalse(client.paying);
    }

    @Test
    public void tenpayPageIsLoadedWithTheDecodedRedirectAsReferer() {
        NewLinkFullActivity page = open();
        assertTrue(page.webViewClient.handleUrl(page.webView, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=w1&redirect_url=https%3A%2F%2Fshop.example%2Fpaid"));
        assertEquals("https://shop.example/paid", shadowOf(page.webView).getLastAdditionalHttpHeaders().get("Referer"));
    }
}
