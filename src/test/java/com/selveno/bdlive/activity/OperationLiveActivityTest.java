/*
 * Tests the interactive live room, OperationLiveActivity, and the parts around it against
 * StandInServer. The tests cover entry from the home menu, chat delivered by the socket with a
 * picture that opens BigImageActivity, the full-screen player, the host and chat lists with a
 * posted message, the red-packet float and the room socket's retries. Screens are built from the
 * Intents that earlier screens started. Socket traffic and loads arrive off the test thread, so
 * every check polls with Await.until or Home.until. Some tests read or seed server.store directly
 * to stage another user or to see what the app sent.
 */
package com.selveno.bdlive.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdlive.entity.HDLive;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.milenix.rongmei.Home;
import com.selveno.bdlive.R;
import com.selveno.bdelements.activity.PageActivity;

import app.live.net.WebSocketClient.WebSocketState;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.BeforeClass;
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
public class OperationLiveActivityTest {
    // The app reads the server address when it is created, before the test body runs.
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** From the home menu's live list a horizontal live opens the interactive room, whose socket
     * brings another viewer's picture message into the chat; the picture opens full size. */
    @Test
    public void liveFromHomeOpensTheRoomWhoseSocketBringsMessages() throws Exception {
        StandInServer server = StandInServer.start();
        // Home.start builds the main screen; Home.open clicks the 活动直播 menu entry and returns the
        // page Intent, which is then built as a PageActivity.
        PageActivity page = Robolectric.buildActivity(PageActivity.class, Home.open(Home.start(), "活动直播")).setup().get();
        Intent next = Home.open(page, "城市马拉松直播");
        // The route is checked before building, so a wrong target fails here with its class name.
        assertEquals(OperationLiveActivity.class.getName(), next.getComponent().getClassName());
        OperationLiveActivity room = Robolectric.buildActivity(OperationLiveActivity.class, next).setup().get();
        // The socket must be OPENED before another viewer's message can reach it, and the chat
        // must show its history so that shown counts the rows that were there before.
        Await.until(() -> room.socket.state == WebSocketState.OPENED && room.chartFragment.adapter.getItemCount() > 0);
        int shown = room.chartFragment.adapter.getItemCount();

        JsonObject session = new JsonObject();
        session.addProperty("userId", "3");
        // A session under the token viewer-3 with userId 3 lets the server accept the send as
        // another viewer rather than as this device's user.
        server.store.sessions.put("viewer-3", session);
        // The message is posted over HTTP to the server's sendMsg endpoint and is expected back
        // through the room's socket; the token header selects the session above.
        Request send = new Request.Builder().url("https://localhost:" + server.port + "/cloud/apis/mywebsocket/api/msg/sendMsg")
                .header("token", "viewer-3")
                .post(RequestBody.create("{\"id\":\"a1\",\"content\":\"<p>加油<img src='https://localhost/img/chat.png'/></p>\"}", MediaType.get("application/json")))
                .build();
        // try-with-resources closes the response body once its code is checked.
        try (Response response = new OkHttpClient().newCall(send).execute()) {
            assertEquals(200, response.code());
        }
        Await.until(() -> room.chartFragment.adapter.getItemCount() == shown + 1);

        RecyclerView chat = room.chartFragment.recyclerView;
        // Measuring and laying out by hand gives the list a 1000 by 4000 area so it creates
        // holders; without this findViewHolderForAdapterPosition returns null.
        chat.measure(0, 0);
        chat.layout(0, 0, 1000, 4000);
        // The new message was appended after shown rows, so its position equals shown; for
        // example, 3 earlier rows put it at position 3.
        View item = chat.findViewHolderForAdapterPosition(shown).itemView;
        // Clicking user_image opens the picture; the image extra must equal the img src inside the
        // HTML content.
        item.findViewById(R.id.user_image).performClick();
        Intent big = org.robolectric.Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("https://localhost/img/chat.png", big.getStringExtra("image"));
    }

    /** The home menu's live page plays its live; the panel's full-screen button opens the full
     * player on the same player. */
    @Test
    public void livePageOpensTheFullPlayer() throws Exception {
        StandInServer.start();
        PageActivity page = Robolectric.buildActivity(PageActivity.class, Home.open(Home.start(), "直播间")).setup().get();
        // The full-screen button exists only after the live panel has been added, so it is polled
        // before it is read.
        Home.until(() -> page.findViewById(com.selveno.bdlive.R.id.activity_live_player_fullscreen) != null);
        View full = page.findViewById(com.selveno.bdlive.R.id.activity_live_player_fullscreen);
        // The click is repeated inside the poll until a started activity is recorded, so an early
        // click that starts nothing does not fail the test.
        Home.until(() -> {
            full.performClick();
            return org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(FullPlayerActivity.class.getName(), next.getComponent().getClassName());
        // Building FullPlayerActivity from the recorded Intent checks that it sets up with the
        // extras it was given.
        Robolectric.buildActivity(FullPlayerActivity.class, next).setup();
    }

    @Test
    public void liveRoomShowsHostAndChatMessagesAndPostsMine() throws Exception {
        StandInServer server = StandInServer.start();
        Context app = ApplicationProvider.getApplicationContext();
        // User 2 is signed in, so the stored message can be checked for userId 2.
        SignedIn.as(server, app, "2");

        HDLive live = new HDLive();
        live.setId("a1");
        live.setStatus(3);
        live.setBackUrl("https://vod.example.com/act/marathon.m3u8");
        // createIntent packs the HDLive and a 0 argument into the room's Intent; the room loads
        // its host and chat lists for id a1.
        OperationLiveActivity room = Robolectric.buildActivity(OperationLiveActivity.class,
                OperationLiveActivity.createIntent(app, live, 0)).setup().get();
        Await.until(() -> room.chartFragment.adapter.getItemCount() == 1);
        // The server's data for a1 has one host line and one chat line, which is why the chat
        // waits for exactly 1.
        assertEquals(1, room.anchorFragment.adapter.getItemCount());

        // sendMessage takes HTML content; the chat count reaching 2 shows the sent line was added
        // to the list.
        room.sendMessage("<p>好看</p>");
        Await.until(() -> room.chartFragment.adapter.getItemCount() == 2);
        // store.first finds the stored message by content, showing the request carried the
        // signed-in user and the activity id.
        JsonObject sent = server.store.first("liveMessages", m -> "<p>好看</p>".equals(m.get("content").getAsString()));
        assertEquals("2", sent.get("userId").getAsString());
        assertEquals("a1", sent.get("activityId").getAsString());
    }

    // The red packet is synced by the room's channel (domain) id, not the activity id.
    @Test
    public void roomShowsTheRedPacketOfItsChannel() throws Exception {
        StandInServer.start();
        HDLive live = new HDLive();
        live.setId("a1");
        live.setDomainId("d1");
        live.setStatus(3);
        live.setBackUrl("https://vod.example.com/act/marathon.m3u8");
        OperationLiveActivity room = Robolectric.buildActivity(OperationLiveActivity.class,
                OperationLiveActivity.createIntent(ApplicationProvider.getApplicationContext(), live, 0)).setup().get();
        // The float becomes VISIBLE only after the red packet for d1 has been fetched, so
        // visibility is the signal polled.
        Await.until(() -> room.luckPackFloat.getVisibility() == View.VISIBLE);
    }

    /** A room socket whose first connect fails tries again, and after repeated failures gives up
     * in the state connectIfNeeded starts anew from. */
    @Test
    public void socketThatCannotOpenRetriesThenGivesUp() throws Exception {
        StandInServer.start();
        // The anonymous subclass overrides getUri with a path that has no socket behind it, so
        // every connect attempt fails.
        app.live.net.LiveWebSocket socket = new app.live.net.LiveWebSocket(ApplicationProvider.getApplicationContext()) {
            @Override
            public String getUri() {
                return "ws/none";
            }
        };
        // connect starts the first attempt; the state moves to ERROR only after the retries run
        // out.
        socket.connect("a1", "2", null);
        Await.until(() -> socket.state == WebSocketState.ERROR);
        // close shuts the socket down before the next test.
        socket.close();
    }
}
