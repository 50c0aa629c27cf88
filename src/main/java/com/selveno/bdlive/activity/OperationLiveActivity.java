/*
 * Runs a horizontal interactive live room. initParams reads the HDLive and the start time;
 * initView adds the host-message and chat fragments and wires the input, product and back buttons.
 * initData picks a player for live or replay, seeks to the start time, loads past messages and
 * splits them between the two lists, opens the room socket and requests the red packet.
 * handleSocketMessage then routes each socket message to the host list, the pinned message or the
 * chat list. Back press returns the current position in seconds through setResult, which is how a
 * launching card learns where playback stopped.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdlive.R;
import com.selveno.bdlive.dialog.OperationTextMsgDialog;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.entity.MsgTop;
import com.selveno.bdlive.entity.OperationMessage;
import com.selveno.bdlive.entity.RedPackInfo;
import com.selveno.bdlive.fragment.OperationAnchorListFragment;
import com.selveno.bdlive.fragment.OperationChartListFragment;
import com.selveno.bdlive.view.ActivityHorizontalPanel;
import com.selveno.bdlive.view.luckpack.AdvFloatView;
import com.selveno.bdlive.view.luckpack.LuckPackDialog2;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.callback.CertCallback;
import app.callback.LinkOpener;
import app.callback.RequestCallback;
import app.crypto.GsonHolder;
import app.live.net.LiveWebSocket;
import app.live.net.MsgSendRequest;
import app.live.net.OperationMessageRequest;
import app.live.net.RedPackRequest;
import app.media.LiveShiftPlayerImpl;
import app.notification.PlayerManager;
import app.product.ProductListDialog;
import live.ui.LiveActivityCallback;
import toast.ToastUtil;

/**
 * Horizontal interactive live room: the player, the host's messages, the users' chat, posting,
 * the room socket, the red-packet draw and the product list. The play position comes in and goes
 * back (extra "time") in seconds.
 */
public class OperationLiveActivity extends BaseActivity {

    /**
     * Keys the PlayerManager instance that initData, onPause, finishWithTime and onDestroy all
     * reach.
     */
    public static final String playerId = "OperationLiveActivity";

    public HDLive hdLive;
    public long time;
    public VideoView videoView;
    public ActivityHorizontalPanel panel;
    public OperationAnchorListFragment anchorFragment;
    public OperationChartListFragment chartFragment;
    public OperationTextMsgDialog inputDialog;
    public AdvFloatView luckPackFloat;
    public LuckPackDialog2 luckPackDialog;
    public LiveWebSocket socket;
    public MsgSendRequest sendRequest;

    /**
     * Returns an Intent instead of starting the activity, so the caller can launch it for a result
     * and read "time" back.
     */
    public static Intent createIntent(Context context, HDLive live, long time) {
        Intent intent = new Intent(context, OperationLiveActivity.class);
        intent.putExtra("data", live);
        intent.putExtra("time", time);
        return intent;
    }

    /**
     * Socket text is a message of the room or, when it carries a msgId, a change to a pinned
     * message. The user's own chat messages were already shown when sent.
     */
    public static void handleSocketMessage(OperationLiveActivity activity, User user, String text) {
        // Text that is not a JSON object is dropped without any notice.
        try {
            JSONObject json = new JSONObject(text);
            if (json.has("msgId")) {
                // A msgId marks a pinned-message update, which replaces the host list's top item
                // and is not added as a message.
                activity.anchorFragment.setTop(GsonHolder.getInstance().getGson().fromJson(text, MsgTop.class));
                return;
            }
        } catch (JSONException e) {
            return;
        }
        LiveMessage message = GsonHolder.getInstance().getGson().fromJson(text, LiveMessage.class);
        // The null check comes first because comparing a null Integer to 1 would throw while
        // unboxing.
        if (message.getType() != null && message.getType() == 1) {
            activity.anchorFragment.postMessage(message);
        } else if (user == null || !user.getId().equals(message.getUserId())) {
            activity.chartFragment.postMessage(message);
        }
    }

    @Override
    public void initParams() {
        hdLive = getIntent().getParcelableExtra("data");
        // A missing time starts playback from 0.
        time = getIntent().getLongExtra("time", 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_operation_live);
        videoView = findViewById(R.id.player);
        luckPackFloat = findViewById(R.id.luck_pack_float);
        anchorFragment = new OperationAnchorListFragment();
        chartFragment = new OperationChartListFragment();
        // commitNow adds both fragments at once, so they exist before listeners are set on them
        // below and before initData fills them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.anchor_container, anchorFragment)
                .add(R.id.chat_container, chartFragment)
                .commitNow();
        anchorFragment.setListener(link -> LinkOpener.open(link, this));
        // The chat list hands an image tap on as onItemClick with the image address.
        chartFragment.setItemClickListener(new OperationChartListFragment.ChartItemListener() {
            @Override
            public void onItemClick(String image) {
                startActivity(new Intent(OperationLiveActivity.this, BigImageActivity.class).putExtra("image", image));
            }

            @Override
            public void onItemLongClick(String userName) {
            }
        });
        findViewById(R.id.input_text).setOnClickListener(v -> showInput());
        findViewById(R.id.product_btn).setOnClickListener(v ->
                ProductListDialog.getInstance().show(this, this, hdLive.getId()));
        // Back goes through finishWithTime, so the caller always receives the position instead of
        // a plain cancel.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithTime();
            }
        });
    }

    @Override
    public void initData() {
        panel = new ActivityHorizontalPanel(this, playerId);
        videoView.setName(playerId);
        videoView.setControlPanel(panel);
        panel.setData(hdLive);
        PlayerManager.getInstance(playerId).bindVideoView(videoView);
        // Status 1 plays the live URL with the time-shift player; any other status, or null, plays
        // the replay URL with ExoPlayer.
        if (hdLive.getStatus() != null && hdLive.getStatus() == 1) {
            PlayerManager.getInstance(playerId).setMediaPlayer(new LiveShiftPlayerImpl(this, playerId));
            videoView.setUp(hdLive.getLiveUrl());
        } else {
            PlayerManager.getInstance(playerId).setMediaPlayer(new ExoPlayer(this, playerId));
            videoView.setUp(hdLive.getBackUrl());
        }
        PlayerManager.getInstance(playerId).setAutoStart(true);
        // time is in seconds and seekTo takes milliseconds, e.g. 90 becomes 90000.
        videoView.seekTo(time * 1000);

        new OperationMessageRequest(this, this, new OperationMessageRequest.Callback() {
            @Override
            public void success(OperationMessage operationMessage) {
                List<LiveMessage> anchors = new ArrayList<>();
                List<LiveMessage> chats = new ArrayList<>();
                // A null message list leaves both lists set to empty.
                if (operationMessage.getLt() != null) {
                    for (LiveMessage message : operationMessage.getLt()) {
                        // Type 1 messages are the host's; the same rule is used for socket
                        // messages in handleSocketMessage.
                        if (message.getType() != null && message.getType() == 1) {
                            anchors.add(message);
                        } else {
                            chats.add(message);
                        }
                    }
                }
                anchorFragment.setData(anchors);
                chartFragment.setData(chats);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        }).loadAllMessages(hdLive.getId());

        // The user may be null; the socket then connects with a null user id, and
        // handleSocketMessage receives the same null user.
        User user = UserSave.getUser(this);
        socket = new LiveWebSocket(this);
        socket.connect(hdLive.getId(), user == null ? null : user.getId(), new LiveActivityCallback(this, user));

        loadRedPack();
    }

    /**
     * The float is hidden when there is no info or the bag is not meant to be visible, and it is
     * shown with the new info otherwise.
     */
    public final void loadRedPack() {
        new RedPackRequest(this, this, new RequestCallback<RedPackInfo>() {
            @Override
            public void success(RedPackInfo info) {
                if (info == null || !info.isBagVisible()) {
                    luckPackFloat.setVisibility(View.GONE);
                    return;
                }
                luckPackFloat.setVisibility(View.VISIBLE);
                luckPackFloat.setData(info);
                // The dialog is created on the first tap and reused, and it is given the info from
                // this response on each tap.
                luckPackFloat.setClickListener(() -> {
                    if (luckPackDialog == null) {
                        luckPackDialog = new LuckPackDialog2(OperationLiveActivity.this);
                    }
                    luckPackDialog.setData(info);
                    luckPackDialog.show();
                });
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }).requestRedPack(hdLive.getDomainId());
    }

    public final void showInput() {
        // Created once and reused, so the send listener is set only one time.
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
     * A request is made per message, so its callback shows the text that message sent.
     */
    public final void sendMessage(String content) {
        sendRequest = new MsgSendRequest(this, this, new CertCallback() {
            @Override
            public void onSuccess() {
                LiveMessage message = new LiveMessage();
                User user = UserSave.getUser(OperationLiveActivity.this);
                if (user != null) {
                    // The local message carries the user's id, which is what lets
                    // handleSocketMessage skip the same message when it echoes back.
                    message.setUserId(user.getId());
                    message.setUserName(user.getName());
                }
                message.setContent(content);
                chartFragment.postMessage(message);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        LiveMessageParam param = new LiveMessageParam();
        param.setId(hdLive.getId());
        param.setContent(content);
        sendRequest.sendMsg(param);
    }

    public final void finishWithTime() {
        Intent data = new Intent();
        // Converts the player's millisecond position to seconds, the same unit that initParams
        // reads from "time".
        data.putExtra("time", PlayerManager.getInstance(playerId).getCurrentPositionWhenPlaying() / 1000);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManager.getInstance(playerId).pause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before initData has opened the socket.
        if (socket != null) {
            socket.close();
        }
        // Called after the socket is closed and before super.onDestroy, so the player under
        // playerId is freed while the activity still exists.
        PlayerManager.release(playerId, this);
        super.onDestroy();
    }
}
