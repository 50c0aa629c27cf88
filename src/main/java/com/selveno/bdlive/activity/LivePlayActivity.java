/*
 * Plays one TV or radio channel and shows its chat. initParams reads the Domain and the mode that
 * initData then relies on. initData binds the shared player and starts three requests: a stream
 * check whose pull key and refer feed play, a load of the domain's earlier messages into the chat
 * list, and the message socket. handleSocketMessage adds each new socket message to the bottom of
 * that list. The player is reached everywhere through PlayerManager under the one playerId, which
 * ties initData, play, onPause and onDestroy to the same player.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.LivePlayCommentAdapter;
import com.selveno.bdlive.dialog.OperationTextMsgDialog;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.view.TVLiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.callback.CertCallback;
import app.callback.DataCallback;
import app.crypto.GsonHolder;
import app.live.LiveStreamUrl;
import app.live.net.CheckRequest;
import app.live.net.DomainMsgSendRequest;
import app.live.net.LiveMessageRequest;
import app.live.net.WebSocketMsgRequest;
import app.notification.PlayerManager;
import live.ui.LivePlayCallback;
import toast.ToastUtil;

/**
 * A TV (mode 0) or radio (mode 1) channel played full width with its chat: stream auth, signed
 * URL, the domain's messages, posting and the message socket.
 */
public class LivePlayActivity extends BaseActivity {

    /**
     * Keys the PlayerManager instance and names the video view and panel; every call here must use
     * it to reach the same player.
     */
    public static final String playerId = "LivePlayActivity";

    public Domain domain;
    public int mode;
    public VideoView videoView;
    public TVLiveControlPanel panel;
    public RecyclerView chatList;
    public LivePlayCommentAdapter chatAdapter;
    public OperationTextMsgDialog inputDialog;
    public WebSocketMsgRequest socket;
    public DomainMsgSendRequest sendRequest;

    public static void start(Context context, Domain domain, int mode) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("data", domain);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * Static and given the activity; the text is parsed on the calling thread, and only the list
     * update runs on the UI thread.
     */
    public static void handleSocketMessage(LivePlayActivity activity, String text) {
        LiveMessage message = GsonHolder.getInstance().getGson().fromJson(text, LiveMessage.class);
        activity.runOnUiThread(() -> {
            activity.chatAdapter.addMessage(message);
            // After the add, the count minus one is the new message's index; e.g. 6 items scroll
            // to position 5, keeping the newest message in view.
            activity.chatList.scrollToPosition(activity.chatAdapter.getItemCount() - 1);
        });
    }

    @Override
    public void initParams() {
        domain = getIntent().getParcelableExtra("data");
        // A missing mode falls back to 0, TV.
        mode = getIntent().getIntExtra("mode", 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_live_play);
        videoView = findViewById(R.id.player);
        chatList = findViewById(R.id.chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new LivePlayCommentAdapter(this);
        chatList.setAdapter(chatAdapter);
        findViewById(R.id.input_text).setOnClickListener(v -> showInput());
    }

    @Override
    public void initData() {
        panel = new TVLiveControlPanel(this, playerId);
        // Mode 1 tells the panel to show the cover in its radio state.
        panel.updateCoverState(domain.getCover(), mode == 1);
        videoView.setName(playerId);
        videoView.setControlPanel(panel);
        // The view is bound before any media player exists; play sets the player only after the
        // check passes.
        PlayerManager.getInstance(playerId).bindVideoView(videoView);
        new CheckRequest(this, this, new CheckRequest.CheckCallback() {
            @Override
            public void onCheckPassed(String pullKey, String refer, String accessKeyId, String accessKeySecret, String securityToken) {
                // Only the pull key and refer are used; the access key values are ignored.
                play(pullKey, refer);
            }

            @Override
            public void finish() {
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }).requestCheck(domain.getId());

        new LiveMessageRequest(this, this, new DataCallback<LiveMessage>() {
            @Override
            public void onSuccess(List<LiveMessage> data) {
                chatAdapter.setData(data);
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }).loadAllDomainMsg(domain.getId(), 2, "asc");

        socket = new WebSocketMsgRequest(this);
        socket.connect(new LivePlayCallback(this));
    }

    public final void play(String pullKey, String refer) {
        String m3u8;
        try {
            // The domain's pull field is itself JSON; if it cannot be parsed or has no m3u8 key,
            // nothing plays and no message is shown.
            m3u8 = new JSONObject(domain.getPull()).getString("m3u8");
        } catch (JSONException e) {
            return;
        }
        // Seconds since the epoch; the signed URL is valid one hour either side of now, e.g. now
        // 1000000 gives 996400 to 1003600.
        long now = System.currentTimeMillis() / 1000;
        LiveStreamUrl streamUrl = new LiveStreamUrl(m3u8, now - 3600, now + 3600, pullKey);
        ExoPlayer exoPlayer = new ExoPlayer(this, playerId);
        // The refer from the check is passed to the player so the stream request carries it.
        exoPlayer.setReffer(refer);
        PlayerManager.getInstance(playerId).setMediaPlayer(exoPlayer);
        videoView.setUp(streamUrl.getUrl());
        videoView.start();
    }

    public final void showInput() {
        // Built once and reused, so the listener is set only one time.
        if (inputDialog == null) {
            inputDialog = new OperationTextMsgDialog(this, com.selveno.bdviews.R.style.asdk_dialog_center);
            inputDialog.setmOnTextSendListener(new OperationTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    sendMessage(msg);
                }

                @Override
                public void dismiss(String msg) {
                }
            });
        }
        inputDialog.show();
    }

    /**
     * A sent message comes back through the socket, so nothing is added here.
     */
    public final void sendMessage(String content) {
        // One request object is created on first send and then reused for every later message.
        if (sendRequest == null) {
            sendRequest = new DomainMsgSendRequest(this, this, new CertCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                }
            });
        }
        LiveMessageParam param = new LiveMessageParam();
        param.setId(domain.getId());
        param.setContent(content);
        sendRequest.sendDomainMsg(param);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManager.getInstance(playerId).pause();
    }

    @Override
    protected void onDestroy() {
        // socket is set in initData, so this assumes initData has run.
        socket.close();
        PlayerManager.release(playerId, this);
        super.onDestroy();
    }
}
