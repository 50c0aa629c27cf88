/*
 * Same room as the base activity with a different chat list: it replaces the chat adapter and the
 * socket callback by overriding the methods the base calls. The base chatAdapter field therefore
 * stays null, and every base use of it goes through these overrides. Because playerId comes from
 * the runtime class, this room keys its PlayerManager under its own name.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdlive.adapter.LivePlayCommentAdapter;
import com.selveno.bdlive.entity.LiveMessage;

import java.util.List;

import app.crypto.GsonHolder;
import live.ui.LiveVerticalActivity2Callback;

/**
 * The vertical live room of live type 3: chat shown as the user's own and others' bubbles.
 */
public class OperationLiveVerticalActivity2 extends OperationLiveVerticalActivity {

    public LivePlayCommentAdapter commentAdapter;

    /**
     * Hides the base factory. The "data" and "time" extras match what the inherited initParams
     * reads.
     */
    public static Intent createIntent(Context context, com.selveno.bdlive.entity.HDLive live, long time) {
        Intent intent = new Intent(context, OperationLiveVerticalActivity2.class);
        intent.putExtra("data", live);
        intent.putExtra("time", time);
        return intent;
    }

    /**
     * Static, so it hides the base helper rather than overriding it. Parsing runs on the caller's
     * thread, and only the list update is posted to the UI thread.
     */
    public static void handleSocketMessage(OperationLiveVerticalActivity2 activity, String text) {
        LiveMessage message = GsonHolder.getInstance().getGson().fromJson(text, LiveMessage.class);
        activity.runOnUiThread(() -> activity.addChatMessage(message));
    }

    @Override
    public void createChatAdapter() {
        commentAdapter = new LivePlayCommentAdapter(this);
        chatList.setAdapter(commentAdapter);
    }

    @Override
    public void setChatData(List<LiveMessage> messages) {
        commentAdapter.setData(messages);
    }

    @Override
    public void addChatMessage(LiveMessage message) {
        commentAdapter.addMessage(message);
        // Scrolls to the newest comment, e.g. position 2 when there are 3.
        chatList.scrollToPosition(commentAdapter.getItemCount() - 1);
    }

    @Override
    public void connectSocket(String userId) {
        // Reached from the inherited initData, after the socket has been created there.
        socket.connect(hdLive.getId(), userId, new LiveVerticalActivity2Callback(this));
    }
}
