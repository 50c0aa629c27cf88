/*
 * Portrait live room that plays one HDLive, shows its chat and keeps a room socket open.
 * initParams reads the room and start position from the intent, and initView builds the views and
 * the chat adapter. initData needs both of these: it binds the player under playerId, picks a live
 * or playback player by status, seeks, loads past messages and opens the socket. Socket text is
 * parsed by handleSocketMessage and appended on the UI thread, and posts go out through
 * sendMessage. Subclasses swap the chat adapter and socket callback by overriding
 * createChatAdapter, setChatData, addChatMessage and connectSocket.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.HLiveVerticalChatAdapter;
import com.selveno.bdlive.dialog.OperationTextMsgDialog;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.entity.OperationMessage;
import com.selveno.bdlive.view.ActivityVerticalPanel;
import com.selveno.bdlive.view.MoreLiveView;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import java.util.List;

import app.callback.CertCallback;
import app.crypto.GsonHolder;
import app.live.net.LiveWebSocket;
import app.live.net.MsgSendRequest;
import app.live.net.OperationMessageRequest;
import app.media.LiveShiftPlayerImpl;
import app.notification.PlayerManager;
import live.ui.LiveVerticalActivityCallback;
import toast.ToastUtil;

/**
 * Vertical interactive live room: full-screen portrait player, chat over the picture, posting,
 * the room socket and the "more lives" drawer. The play position comes in and goes back (extra
 * "time") in milliseconds.
 */
public class OperationLiveVerticalActivity extends BaseActivity {

    /**
     * getClass() gives the runtime class, so a subclass gets its own key
     * (OperationLiveVerticalActivity2), and its PlayerManager instance is kept apart from this
     * one's.
     */
    public String playerId = getClass().getSimpleName();

    public HDLive hdLive;
    /**
     * Start position read from the intent; it is 0 when the extra is missing, so play starts from
     * the beginning.
     */
    public long time;
    public VideoView videoView;
    public ActivityVerticalPanel panel;
    public RecyclerView chatList;
    public HLiveVerticalChatAdapter chatAdapter;
    public MoreLiveView moreLiveView;
    public OperationTextMsgDialog inputDialog;
    public LiveWebSocket socket;
    public MsgSendRequest sendRequest;

    /**
     * initParams reads both extras back under the same keys, "data" and "time".
     */
    public static Intent createIntent(Context context, HDLive live, long time) {
        Intent intent = new Intent(context, OperationLiveVerticalActivity.class);
        intent.putExtra("data", live);
        intent.putExtra("time", time);
        return intent;
    }

    /**
     * Gson parsing runs on the caller's thread. Only the adapter update is posted to the UI
     * thread, since a RecyclerView may be touched only there.
     */
    public static void handleSocketMessage(OperationLiveVerticalActivity activity, String text) {
        LiveMessage message = GsonHolder.getInstance().getGson().fromJson(text, LiveMessage.class);
        activity.runOnUiThread(() -> activity.addChatMessage(message));
    }

    @Override
    public void initParams() {
        hdLive = getIntent().getParcelableExtra("data");
        time = getIntent().getLongExtra("time", 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_operation_live_vertical);
        videoView = findViewById(R.id.player);
        chatList = findViewById(R.id.chat_list);
        moreLiveView = findViewById(R.id.more_live);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        // Called through the overridable method, so a subclass can put its own adapter on chatList
        // here.
        createChatAdapter();
        findViewById(R.id.input_text).setOnClickListener(v -> showInput());
        findViewById(R.id.more_btn).setOnClickListener(v -> moreLiveView.slideIn());
        // Switching rooms opens the chosen live from position 0 and closes this one. finish() here
        // sets no result, so the caller gets no "time" back.
        moreLiveView.setItemClickListener(item -> {
            moreLiveView.slideOut();
            startActivity(createIntent(this, item, 0));
            finish();
        });
        // Back is routed through finishWithTime so the caller receives the current play position
        // as the result.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithTime();
            }
        });
    }

    public void createChatAdapter() {
        chatAdapter = new HLiveVerticalChatAdapter(this);
        chatList.setAdapter(chatAdapter);
    }

    public void setChatData(List<LiveMessage> messages) {
        chatAdapter.setData(messages);
    }

    public void addChatMessage(LiveMessage message) {
        chatAdapter.addMessage(message);
        // Keeps the newest message in view: with 5 items it scrolls to position 4.
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    public void connectSocket(String userId) {
        // Dereferences socket, so it may run only after initData has created it.
        socket.connect(hdLive.getId(), userId, new LiveVerticalActivityCallback(this));
    }

    @Override
    public void initData() {
        // The panel, the video view and PlayerManager all share playerId, which ties them to one
        // player instance.
        panel = new ActivityVerticalPanel(this, playerId);
        panel.setLikeView((LottieAnimationView) findViewById(R.id.like_view));
        panel.setData(hdLive);
        videoView.setName(playerId);
        videoView.setControlPanel(panel);
        PlayerManager.getInstance(playerId).bindVideoView(videoView);
        // Status 1 plays the live URL through a time-shift player. Any other status, null
        // included, plays the back URL with ExoPlayer.
        if (hdLive.getStatus() != null && hdLive.getStatus() == 1) {
            PlayerManager.getInstance(playerId).setMediaPlayer(new LiveShiftPlayerImpl(this, playerId));
            videoView.setUp(hdLive.getLiveUrl());
        } else {
            PlayerManager.getInstance(playerId).setMediaPlayer(new ExoPlayer(this, playerId));
            videoView.setUp(hdLive.getBackUrl());
        }
        // Autostart and the seek come after setUp, so play begins at the position that was passed
        // in.
        PlayerManager.getInstance(playerId).setAutoStart(true);
        videoView.seekTo(time);

        new OperationMessageRequest(this, this, new OperationMessageRequest.Callback() {
            @Override
            public void success(OperationMessage operationMessage) {
                // A null list leaves the chat as it was; an empty list is still handed to the
                // adapter.
                if (operationMessage.getLt() != null) {
                    setChatData(operationMessage.getLt());
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        }).loadAllMessages(hdLive.getId());

        User user = UserSave.getUser(this);
        // The socket must exist before connectSocket runs. Without a logged-in user, the
        // connection is made with a null user id.
        socket = new LiveWebSocket(this);
        connectSocket(user == null ? null : user.getId());
    }

    public final void showInput() {
        // The dialog and its send listener are made once, on first use, and reused after that.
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
     * A sent message comes back through the room socket, so nothing is added here.
     */
    public final void sendMessage(String content) {
        // The request object is made once and reused for every later message; a failure is only
        // shown as a toast.
        if (sendRequest == null) {
            sendRequest = new MsgSendRequest(this, this, new CertCallback() {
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
        param.setId(hdLive.getId());
        param.setContent(content);
        sendRequest.sendMsg(param);
    }

    public final void finishWithTime() {
        Intent data = new Intent();
        // Sent back under the same "time" key the intent used, so the caller can resume from it.
        data.putExtra("time", PlayerManager.getInstance(playerId).getCurrentPositionWhenPlaying());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses this room's player whenever the activity leaves the foreground.
        PlayerManager.getInstance(playerId).pause();
    }

    @Override
    protected void onDestroy() {
        // socket is still null if initData never ran. The socket is closed and the player released
        // before super.onDestroy.
        if (socket != null) {
            socket.close();
        }
        PlayerManager.release(playerId, this);
        super.onDestroy();
    }
}
