/*
 * Shows the fiction player's caption, a play/pause button and a loading spinner, and keeps them in
 * step with the player's state callbacks. A button tap asks the PlayerManager entry under this
 * panel's name whether it is playing, pausing it if so and starting the target otherwise. The
 * button's selected state stands for playing: showPlaying sets it, while pause, completion and
 * error clear it.
 */
package com.selveno.bdelements.view.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selveno.bdelements.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;

import app.notification.PlayerManager;

/**
 * Fiction video panel: the caption, a play/pause button and a loading spinner.
 */
public class FictionPlayControlPanel extends AbsControlPanel {

    private TextView captionText;
    private ImageView playButton;
    private ProgressBar loadingBar;

    public FictionPlayControlPanel(Context context, String name) {
        super(context, name);
    }

    /**
     * The three views are looked up here, so setData and every show callback must come after init,
     * or they dereference null fields.
     */
    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        captionText = findViewById(R.id.fiction_caption);
        playButton = findViewById(R.id.fiction_play_btn);
        loadingBar = findViewById(R.id.fiction_loading);
        playButton.setOnClickListener(this);
    }

    public void setData(String caption) {
        captionText.setText(caption);
    }

    @Override
    public int getResourceId() {
        return R.layout.fiction_play_control;
    }

    @Override
    public void switchScreen(int orientation) {
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            if (PlayerManager.getInstance(name).isPlaying()) {
                PlayerManager.getInstance(name).pause();
            } else {
                target.start();
            }
        }
    }

    @Override
    public void showPreparing() {
        // The spinner shown here is hidden again only by showPlaying or showError; pause and
        // completion leave it as it is.
        loadingBar.setVisibility(VISIBLE);
    }

    @Override
    public void showPlaying() {
        loadingBar.setVisibility(GONE);
        playButton.setSelected(true);
    }

    @Override
    public void showPaused() {
        playButton.setSelected(false);
    }

    @Override
    public void showPlaybackCompleted() {
        playButton.setSelected(false);
    }

    @Override
    public void showError() {
        loadingBar.setVisibility(GONE);
        playButton.setSelected(false);
    }
}
