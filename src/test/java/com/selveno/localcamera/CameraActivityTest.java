/*
 * Tests CameraActivity as reached through the camera bridge; CameraLauncher.initCameraMethods runs
 * first so that CameraRegistry holds the methods used to open it. Both tests capture the intent
 * the caller starts, run it in CameraActivity by hand, press the shutter and wait for the activity
 * to finish. The first checks the result intent directly. The second feeds it back to a circle
 * post and checks that the upload reached the server's files store.
 */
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

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.activity.SendActivity;

import org.robolectric.shadows.ShadowDialog;

import app.camera.CameraLauncher;
import app.camera.bridge.CameraMode;
import app.camera.bridge.CameraRegistry;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import device.MediaProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {

    /** The camera bridge opens the photo camera; the shot is saved to MediaStore and handed back
     * as type 0 with its Uri. */
    @Test
    public void photoModeReturnsTheSavedPicture() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Sends Robolectric's log output to standard out, so the camera's logs appear in the test
        // output.
        ShadowLog.stream = System.out;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraLauncher.getInstance().initCameraMethods();
        // Opens PICTURE mode from a bare activity, so the intent it starts can be read from that
        // activity's shadow.
        CameraRegistry.getInstance().getCameraMethods().open(caller, CameraMode.PICTURE, 10);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // PICTURE mode shows up in the start intent as type 1, while the result below reports the
        // photo as type 0.
        assertEquals(1, started.getIntExtra("type", 0));

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        // Idles the main looper so the camera finishes setting up before the shutter is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        camera.shootButton.performClick();
        Await.until(camera::isFinishing);
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(0, result.getIntExtra("type", -1));
        // The Uri-typed overload of getParcelableExtra needs API 33 or later at run time.
        assertNotNull(result.getParcelableExtra("uri", Uri.class));
    }

    /** 拍照 in a circle post's picture dialog opens the camera through the camera bridge; the shot
     * is uploaded and added to the post. */
    @Test
    public void circlePostAddsAPhotoTakenWithTheCamera() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, app, "3");
        MediaProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Runs before btnPickByTake is clicked, since the dialog opens the camera through the
        // registry these methods fill.
        CameraLauncher.getInstance().initCameraMethods();
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        send.imageButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPickByTake).performClick();
        Intent started = shadowOf(send).getNextStartedActivityForResult().intent;

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        camera.shootButton.performClick();
        Await.until(camera::isFinishing);
        // Returns the camera's result to the post under the same intent it started.
        shadowOf(send).receiveResult(started, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        Await.until(() -> send.images.size() == 1);
        // The post's first image url must match a url in the server's files store, showing the
        // picture was uploaded and not only kept on the device.
        assertNotNull(server.store.first("files", r -> send.images.get(0).equals(r.get("url").getAsString())));
    }
}
