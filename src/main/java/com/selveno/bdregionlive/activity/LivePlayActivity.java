package com.selveno.bdregionlive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;

import app.live2.LiveItemPresenter;
import app.notification.PlayerManager;
import format.NumberFormatter;
import live.PreLiveDetailPresenter;
import toast.ToastUtil;

/**
 * Region live room player. Three ways in: a live room by id (its caster stream when the room is
 * switched to one), a replay by id (its look count is raised and the detail answered plays
 * backUrlm, else backUrl), or a stream address played as given.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {
    public static final int MODE_LIVE = 0;
    public static final int MODE_REPLAY = 1;
    public static final int MODE_URL = 2;

    public final String className = LivePlayActivity.class.getName();

    public int mode;
    public String id;
    public String url;

    public VideoView player;
    public TextView titleView;
    public TextView lookNumView;

    public LiveItem liveItem;
    public LiveItemPresenter livePresenter;
    public PreLiveDetailPresenter replayPresenter;

    public static void start(Context context, String id) {
        startReplay(context, id);
    }

    public static void startReplay(Context context, String id) {
        launch(context, MODE_REPLAY, id, null);
    }

    public static void startPreLivePlay(Context context, String id) {
        startReplay(context, id);
    }

    public static void startLivePlay(Context context, String id) {
        launch(context, MODE_LIVE, id, null);
    }

    public static void startLive(Context context, String url) {
        launch(context, MODE_URL, null, url);
    }

    public static void startLive(Context context, int liveId, String url) {
        launch(context, MODE_URL, String.valueOf(liveId), url);
    }

    public static void startPlayback(Context context, int liveId, String url) {
        launch(context, MODE_URL, String.valueOf(liveId), url);
    }

    private static void launch(Context context, int mode, String id, String url) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mode", mode);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        mode = getIntent().getIntExtra("mode", MODE_URL);
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_region_live_play);
        player = findViewById(R.id.player);
        titleView = findViewById(R.id.title);
        lookNumView = findViewById(R.id.look_num);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        player.setName(className);
        livePresenter = new LiveItemPresenter(this, this, new LiveItemPresenter.LiveItemCallback() {
            @Override
            public void onLoaded(LiveItem item) {
                liveItem = item;
                titleView.setText(item.getTitle());
                if (item.getAnchorLive() != null) {
                    lookNumView.setText(NumberFormatter.format(item.getAnchorLive().getLookNum()));
                }
                if (item.getCasterType() == 1 && item.getCaster() != null) {
                    play(item.getCaster(), item.getCover());
                } else {
                    ToastUtil.show("主播暂未开播");
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        replayPresenter = new PreLiveDetailPresenter(this, this, new PreLiveDetailPresenter.DetailCallback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onDetailLoaded(PreLiveItem item) {
                titleView.setText(item.getTitle());
                lookNumView.setText(NumberFormatter.format(item.getLookNum()));
                String address = item.getBackUrlm() != null ? item.getBackUrlm() : item.getBackUrl();
                if (address != null) {
                    play(address, item.getCover());
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (mode == MODE_LIVE) {
            livePresenter.loadLiveItem(id);
        } else if (mode == MODE_REPLAY) {
            replayPresenter.addLookNum(id);
        } else if (!TextUtils.isEmpty(url)) {
            play(url, null);
        }
    }

    public void play(String address, String cover) {
        PlayerManager.getInstance(className).stop();
        PlayerManager.getInstance(className).setMediaPlayer(new ExoPlayer(this, className));
        ControlPanel controlPanel = new ControlPanel(this, className);
        controlPanel.setCover(cover);
        player.setControlPanel(controlPanel);
        player.setUp(address.replace("\r\n", ""));
        player.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (PlayerManager.getInstance(className).handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(className).pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        PlayerManager.release(className, this);
        super.onDestroy();
    }
}
