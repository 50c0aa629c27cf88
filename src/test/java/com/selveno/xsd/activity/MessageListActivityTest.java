/*
 * Opens the system messages list through CertActivityTest.openFromMineTab, as user "1" of a
 * StandInServer. It checks that the adapter holds that user's messages of the type with the newest
 * first, and that tapping an unread row marks it read on the server and in the list.
 */
package com.selveno.xsd.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MyApplication;
import com.selveno.xsd.entity.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MessageListActivityTest {

    /** 系统消息 on the 我的 tab opens the system messages list: the user's messages of that type,
     * newest first; tapping an unread one reports it read. */
    @Test
    public void listsMessagesOfTheTypeAndMarksATappedOneRead() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "1");
        Intent intent = CertActivityTest.openFromMineTab("系统消息");
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        // Waits for the asynchronous load to settle at the user's two messages. msg2 is expected
        // first as the newer one.
        Await.until(() -> activity.adapter.getItemCount() == 2);
        assertEquals("系统消息", activity.titleText.getText().toString());
        assertEquals("msg2", ((Message) activity.adapter.items.get(0)).getId());

        // The RecyclerView has no size until it is measured and laid out, and until then
        // findViewHolderForAdapterPosition finds no holder. Position 1 holds msg1.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        JsonObject msg1 = server.store.byId("messages", "msg1");
        // readeType 1 marks a message read. The test waits for the server to record it, then
        // checks that the list item was updated too.
        Await.until(() -> msg1.get("readeType").getAsInt() == 1);
        assertEquals(1, ((Message) activity.adapter.items.get(1)).getReadeType());
    }
}
