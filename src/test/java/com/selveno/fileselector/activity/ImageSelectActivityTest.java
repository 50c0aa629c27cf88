/*
 * Covers the picture and video picker. The first test starts from a circle post's picture dialog,
 * follows the pick intent into ImageSelectActivity, selects a picture and confirms it in
 * ImageViewActivity. The test hands each result back itself with receiveResult, first from viewer
 * to picker and then from picker to post. The second test checks the preview counter, and the
 * third checks that a local video reaches a prepared or playing state with no network. Pictures
 * come from MediaProvider entries filled with the small PNG that png() builds.
 */
package com.selveno.fileselector.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.activity.SendActivity;
import com.selveno.fileselector.entity.LocalFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayOutputStream;

import app.notification.PlayerManager;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import device.MediaProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSelectActivityTest {

    /** 从相册选择 in a circle post's picture dialog opens the picker on the device's pictures; the
     * picked one, confirmed in the preview, is uploaded and added to the post. */
    @Test
    public void pickedAndPreviewedPictureIsAddedToTheCirclePost() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, app, "3");
        // Installs MediaProvider so that the entries added below are what the picker finds.
        MediaProvider media = MediaProvider.install();
        // Two pictures in two different folders; the default group 全部 is expected to list both.
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.png", "DCIM/Camera", png());
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.png", "Pictures/Screenshots", png());
        // Both media permissions are granted up front so the picker can read the pictures without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        send.imageButton.performClick();
        // The pick intent is captured rather than run, then reused both to start the picker and as
        // the request under which its result goes back to the post.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPickBySelect).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;

        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, pick).setup().get();
        // A count of two means both pictures were loaded, across both folders.
        Await.until(() -> select.adapter.getItemCount() == 2);
        assertEquals("全部", select.groupText.getText().toString());
        // measure(0, 0) passes unspecified specs; the layout call then gives the list a 1080 by
        // 1920 frame so its rows get holders.
        select.imageList.measure(0, 0);
        select.imageList.layout(0, 0, 1080, 1920);
        ((ImageSelectActivity.ImageViewHolder) select.imageList.findViewHolderForAdapterPosition(1)).picture.performClick();
        // Opens the preview with one picture selected; its intent is run in ImageViewActivity by
        // hand below.
        select.previewButton.performClick();
        Intent preview = shadowOf(select).getNextStartedActivityForResult().intent;
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, preview).setup().get();
        viewer.confirmButton.performClick();
        // Feeds the viewer's result code and data back to the picker, after which the picker is
        // awaited to finish.
        shadowOf(select).receiveResult(preview, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        Await.until(select::isFinishing);

        // Returns the picker's result to the post under the original pick intent; send.images
        // holding one entry marks the end of the post's handling.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Await.until(() -> send.images.size() == 1);
    }

    /** Swiping the preview of two picked pictures to the second one shows "2/2" as its counter. */
    @Test
    public void previewCounterFollowsTheSwipedPicture() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MediaProvider media = MediaProvider.install();
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.png", "DCIM/Camera", png());
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.png", "DCIM/Camera", png());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class,
                new Intent(app, ImageSelectActivity.class).putExtra("type", 1)).setup().get();
        Await.until(() -> select.adapter.getItemCount() == 2);
        select.imageList.measure(0, 0);
        select.imageList.layout(0, 0, 1080, 1920);
        ImageSelectActivity.ImageViewHolder first = (ImageSelectActivity.ImageViewHolder) select.imageList.findViewHolderForAdapterPosition(0);
        ImageSelectActivity.ImageViewHolder second = (ImageSelectActivity.ImageViewHolder) select.imageList.findViewHolderForAdapterPosition(1);
        // Selecting both pictures gives the preview two pages, so the counter reads n/2.
        first.picture.performClick();
        second.picture.performClick();
        select.previewButton.performClick();
        Intent preview = shadowOf(select).getNextStartedActivityForResult().intent;
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, preview).setup().get();

        // setCurrentItem without smooth scrolling switches the page at once, so the counter can be
        // read right after.
        viewer.viewPager.setCurrentItem(1, false);
        assertEquals("2/2", viewer.countText.getText().toString());
    }

    /** A picked video plays in its preview also with no network, as it is a file on the device. */
    @Test
    public void pickedVideoPlaysInItsPreviewWithoutANetwork() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Empty NetworkCapabilities on the active network leave the device with no usable
        // connection.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // A file under the project's stubs folder, resolved against the test's working directory.
        Uri video = Uri.fromFile(new java.io.File("stubs/backend/files/media.wav").getAbsoluteFile());
        // The video goes to the viewer as a LocalFile under the video_view extra.
        Intent preview = new Intent(app, VideoViewActivity.class).putExtra("video_view", new LocalFile(video, video.getPath(), 2, 1000));
        VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, preview).setup().get();
        // The player is looked up by the viewer's tag, the same key used to release it at the end.
        PlayerManager player = PlayerManager.getInstance(viewer.tag);
        // Either state passes, since playback may already have started by the time the check runs.
        Await.until(() -> player.getPlayerState() == PlayerManager.PlayerState.PREPARED || player.getPlayerState() == PlayerManager.PlayerState.PLAYING);
        // Releases the player by the same tag so that it does not outlive the test.
        PlayerManager.release(viewer.tag, app);
    }

    /**
     * Encodes a blank 40 by 30 ARGB bitmap as PNG, where the quality of 100 has no effect, giving
     * real image bytes for the media entries.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
