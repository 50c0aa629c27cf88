/*
 * Exercises the face-swap detail page against StandInServer, checking changes in the server's
 * store as well as the page. The first test submits a small bitmap and expects one new faceswaps
 * record tied to the template URL and user 1. The second seeds a task, opens it as the user's own,
 * deletes it, and expects the record gone and the page finished with RESULT_OK. Both wait for the
 * page's asynchronous end, a dialog or finishing, before reading the store.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunServiceDetailActivityTest {

    /** The shot is uploaded, then a face-swap task of this template is submitted and the result dialog shown. */
    @Test
    public void photoIsUploadedAndSubmittedAsFaceSwapTask() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, RuntimeEnvironment.getApplication(), "1");
        // The table may already hold records from other tests, so the new task is located by the
        // size taken here rather than at index 0.
        int before = server.store.table("faceswaps").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunServiceDetailActivity.class)
                .putExtra("type", 0).putExtra("url", "https://localhost/t.jpg").putExtra("cover", "https://localhost/c.jpg");
        FunServiceDetailActivity activity = Robolectric.buildActivity(FunServiceDetailActivity.class, intent).setup().get();

        // An 8 by 8 bitmap is enough to drive the upload; the picture's content is not checked.
        activity.submitFaceSwap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The result dialog comes after the upload and the submission, so waiting for it means the
        // task should be in the store.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(before + 1, server.store.table("faceswaps").size());
        // The record at index before is the one this submission added, provided no other insert
        // ran in between.
        JsonObject task = server.store.table("faceswaps").get(before);
        // target must hold the url extra from the intent, and userId the signed-in user 1.
        assertEquals("https://localhost/t.jpg", Store.str(task, "target"));
        assertEquals("1", Store.str(task, "userId"));
    }

    /** Deleting my own item removes it on the server and closes the page with RESULT_OK. */
    @Test
    public void deletingMyItemRemovesItAndReportsOk() throws Exception {
        StandInServer server = SignedIn.toServer();
        JsonObject mine = new JsonObject();
        mine.addProperty("id", "fs-del");
        mine.addProperty("type", 0);
        // Seeded straight into the store under the id the intent passes, so the page's delete
        // targets exactly this record.
        server.store.insert("faceswaps", mine);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunServiceDetailActivity.class)
                .putExtra("type", 0).putExtra("url", "https://localhost/t.jpg").putExtra("id", "fs-del").putExtra("my", true);
        FunServiceDetailActivity activity = Robolectric.buildActivity(FunServiceDetailActivity.class, intent).setup().get();

        activity.deleteVideo();
        // Waiting until the activity is finishing lets the delete complete before the result code
        // and store are read.
        Await.until(activity::isFinishing);

        assertEquals(FunServiceDetailActivity.RESULT_OK, shadowOf(activity).getResultCode());
        // find matches on id, so an empty result means no record with id fs-del is left.
        assertTrue(server.store.find("faceswaps", f -> "fs-del".equals(Store.str(f, "id"))).isEmpty());
    }
}
