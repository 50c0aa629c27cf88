package com.selveno.xsd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import toast.ToastUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertActivityTest {

    /** Without OCR keys in this build the certification screen says the service is not opened and
     * closes. */
    @Test
    public void closesWhenOcrIsNotOpened() {
        ToastUtil.init(ApplicationProvider.getApplicationContext());
        CertActivity cert = Robolectric.buildActivity(CertActivity.class).setup().get();
        assertTrue(cert.isFinishing());
        assertEquals("您尚未开通此功能", ShadowToast.getTextOfLatestToast());
    }
}
