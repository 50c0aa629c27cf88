/*
 * Walks through real-name certification end to end under MyApplication, with user "1" signed in
 * against a StandInServer. The certification screen is opened by tapping its icon on MainActivity,
 * and both card sides are scanned through OcrSDKKit and uploaded. The fields that were read are
 * carried to CheckActivity and submitted there. The test then checks the CertedActivity intent and
 * the row the server stored. openFromMineTab is package-visible because other tests in this
 * package open their screens the same way.
 */
package com.selveno.xsd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.xsd.R;
import com.tencent.ocr.sdk.common.OcrSDKKit;

import com.milenix.rongmei.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CertActivityTest {

    /** 实名认证 on the 我的 tab opens the certification; both card sides scanned through the OCR
     * stand-in (with this build's keys) are uploaded, the read fields reach CheckActivity, and
     * submitting shows the certified card. */
    @Test
    public void scannedCardIsCheckedAndCertified() throws Exception {
        MyApplication app = ApplicationProvider.getApplicationContext();
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, app, "1");
        // Camera and storage permissions are granted before the activity is built, and the
        // activity is expected not to finish on start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertActivity cert = Robolectric.buildActivity(CertActivity.class, openFromMineTab("实名认证")).setup().get();
        assertFalse(cert.isFinishing());

        // present is called before each click so that the scan the click starts gets this JSON and
        // image. The front side carries name, id number and sex, and the back side carries only
        // the issuing authority.
        OcrSDKKit.getInstance().present("{\"Name\":\"张三\",\"IdNum\":\"210102199001011234\",\"Sex\":\"女\"}", card());
        cert.frontUploadLayout.performClick();
        // The upload finishes asynchronously. Await.until polls until frontUrl is set, and only
        // then is the back side scanned.
        Await.until(() -> cert.frontUrl != null);
        OcrSDKKit.getInstance().present("{\"Authority\":\"沈阳市公安局\"}", card());
        cert.backUploadLayout.performClick();
        Await.until(() -> cert.backUrl != null);
        cert.confirmButton.performClick();

        // Confirm only queued the CheckActivity intent, so the test builds that activity from the
        // intent itself.
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, shadowOf(cert).getNextStartedActivity()).setup().get();
        assertEquals("张三", check.nameInput.getText().toString());
        assertEquals("女", check.sexText.getText().toString());
        check.findViewById(R.id.submit_btn).performClick();
        // A one-element array lets the lambda keep the intent it polled for, because captured
        // locals must be effectively final. getNextStartedActivity removes the intent, so it could
        // not be fetched again after the wait.
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(check).getNextStartedActivity()) != null);
        assertEquals(CertedActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("210102199001011234", next[0].getStringExtra("cardNum"));
        // Finds the server row by id number and checks that its front image is the URL the
        // activity uploaded.
        JsonObject row = server.store.first("certs", r -> "210102199001011234".equals(r.get("idCard").getAsString()));
        assertEquals(cert.frontUrl, row.get("front").getAsString());
    }

    /** Starts the app on the 我的 tab and taps the icon titled title; returns the started screen. */
    static Intent openFromMineTab(String title) throws Exception {
        // Tab extra 2 selects the tab that holds the icon. The icons appear asynchronously, so the
        // lookup is polled before the click. The caller gets the started intent, or null if the
        // click started nothing, and must build the activity from it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Await.until(() -> Home.find(main.getWindow().getDecorView(), title) != null);
        Home.click(Home.find(main.getWindow().getDecorView(), title));
        return shadowOf(main).getNextStartedActivity();
    }


    /**
     * Compresses a blank 8x5 ARGB bitmap to PNG and encodes it as Base64. NO_WRAP keeps the string
     * free of line breaks, so it can be passed as the scanned image.
     */
    private static String card() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
