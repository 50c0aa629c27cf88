/*
 * Checks that the face-swap task screen's photo tab lists the signed-in user's photo tasks and no
 * others. Three tasks are seeded in StandInServer's shared store: two of user 1 with types 0 and
 * 1, and one of user 2 with type 0. The tab's loaded items are then compared by id. The check uses
 * membership rather than a count, because other tests may leave more tasks of user 1 in the store.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdelements.fragment.MyFunPhotoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.MineMenu;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFaceChangingTaskActivityTest {

    /**
     * Builds a faceswaps record from id, type and userId; type 0 is the kind the photo tab is
     * expected to list.
     */
    private static JsonObject task(String id, int type, String userId) {
        JsonObject task = new JsonObject();
        task.addProperty("id", id);
        task.addProperty("type", type);
        task.addProperty("userId", userId);
        return task;
    }

    /** 我的 → 趣味服务 opens the tasks; the photo tab lists only my photo face-swap tasks. */
    @Test
    @Config(application = MyApplication.class)
    public void photoTabListsMyPhotoTasks() throws Exception {
        StandInServer server = SignedIn.toServer();
        // User 1 is signed in, so only records with userId 1 are this user's.
        SignedIn.as(server, RuntimeEnvironment.getApplication(), "1");
        server.store.insert("faceswaps", task("p1", 0, "1"));
        server.store.insert("faceswaps", task("v1", 1, "1"));
        server.store.insert("faceswaps", task("p2", 0, "2"));

        MyFaceChangingTaskActivity activity = Robolectric.buildActivity(MyFaceChangingTaskActivity.class, MineMenu.open("趣味服务")).setup().get();
        // The photo tab is taken to be the first fragment in the activity's fragment manager.
        MyFunPhotoFragment photos = (MyFunPhotoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Items load asynchronously; the wait ends as soon as the list is no longer empty.
        Await.until(() -> !photos.items.isEmpty());

        // the store is shared with other test classes of this JVM, which may add my photo tasks too
        List<String> ids = new ArrayList<>();
        photos.items.forEach(item -> ids.add(item.getId()));
        assertTrue(ids.contains("p1"));
        // v1 is user 1's task of type 1 and p2 belongs to user 2; the photo tab must list neither,
        // which checks both its type and user filters.
        assertFalse(ids.contains("v1") || ids.contains("p2"));
    }
}
