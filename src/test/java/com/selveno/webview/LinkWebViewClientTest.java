/*
 * Drives LinkWebViewClient through a NewLinkFullActivity that Robolectric builds on a plain news
 * URL, and checks how handleUrl routes special URLs. A tel link becomes a dial intent, and a
 * payment cashier page sets a paying flag until the next ordinary page loads. A checkout URL is
 * loaded with its percent-encoded redirect parameter as the Referer. The activity's jsBridge also
 * reports the last location fix together with its reverse-geocoded address, and the Geocoder is
 * swapped for a Robolectric shadow here. Every test gets its page from open().
 */
package com.selveno.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdelements.activity.NewLinkFullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LinkWebViewClientTest {

    /**
     * Runs the activity through create, start and resume with a url extra, so webView and
     * webViewClient exist before any test calls handleUrl on them.
     */
    private NewLinkFullActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewLinkFullActivity.class)
                .putExtra("url", "https://news.example/a.html");
        return Robolectric.buildActivity(NewLinkFullActivity.class, intent).setup().get();
    }

    @Test
    public void telLinkIsDialledInsteadOfLoaded() {
        NewLinkFullActivity page = open();
        // A true return means the client handles the URL itself and the WebView does not load it.
        assertTrue(page.webViewClient.handleUrl(page.webView, "tel:10086"));
        // Robolectric does not launch started activities, so the dial intent is taken from the
        // activity's queue of started intents.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void payPageRaisesPayingUntilAnotherPageLoads() {
        NewLinkFullActivity page = open();
        LinkWebViewClient client = page.webViewClient;
        // False lets the WebView load the cashier page as usual, and the client only records that
        // a payment is under way.
        assertFalse(client.handleUrl(page.webView, "https://mclient.alipay.com/cashier/mobilepay?id=1"));
        assertTrue(client.paying);
        // Any other page that goes through handleUrl resets the flag, so paying stays true only
        // while the cashier page is current.
        assertFalse(client.handleUrl(page.webView, "https://news.example/b.html"));
        assertFalse(client.paying);
    }

    @Test
    public void tenpayPageIsLoadedWithTheDecodedRedirectAsReferer() {
        NewLinkFullActivity page = open();
        assertTrue(page.webViewClient.handleUrl(page.webView, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=w1&redirect_url=https%3A%2F%2Fshop.example%2Fpaid"));
        assertEquals("https://shop.example/paid", shadowOf(page.webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /** Answers every reverse geocoding with a one-line address in 沈阳市. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "东湖路1号");
            address.setLocality("沈阳市");
            return Collections.singletonList(address);
        }
    }

    /** A page asking the app for its location gets the street of the last fix, also when the address has only one line. */
    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void pageAskingForTheLocationGetsItsOneLineAddress() {
        Application app = ApplicationProvider.getApplicationContext();
        // Permissions are granted and the GPS fix is simulated before open(), so the fix is
        // already the last known location when the page asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.8);
        fix.setLongitude(123.43);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        NewLinkFullActivity page = open();
        assertEquals("41.8,123.43,东湖路1号\n沈阳市\n", page.jsBridge.getLocation());
    }
}
