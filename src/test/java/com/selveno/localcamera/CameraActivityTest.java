package com.selveno.localcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.camera.CameraLauncher;
import app.camera.bridge.CameraMode;
import app.camera.bridge.CameraRegistry;
import backend.Await;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {

    /** The camera bridge opens the photo camera; the shot is saved to MediaStore and handed back
     * as type 0 with its Uri. */
    @Test
    public void photoModeReturnsTheSavedPicture() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowLog.stream = System.out;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraLauncher.getInstance().initCameraMethods();
        CameraRegistry.getInstance().getCameraMethods().open(caller, CameraMode.PICTURE, 10);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(1, started.getIntExtra("type", 0));

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        camera.shootButton.performClick();
        Await.until(camera::isFinishing);
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(0, result.getIntExtra("type", -1));
        assertNotNull(result.getParcelableExtra("uri", Uri.class));
    }
}
