/*
 * Overlay bar for a cast session. Every constructor ends in the four-argument one, which calls
 * initView. initView inflates view_player_hover into this LinearLayout and registers this object
 * as click and seek listener. Dragging the seek bar pauses playback through the LelinkSourceSDK
 * singleton; releasing it seeks to the bar's progress and resumes. The play button only flips its
 * selected state. getMax and getProgress read the seek bar directly.
 */
package com.selveno.bdscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdscreen.R;
import com.hpplay.sdk.source.api.LelinkSourceSDK;

public class PlayerHoverView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public TextView nameText;
    public ImageView changeButton;
    public ImageView existButton;
    public ImageView playButton;
    public SeekBar seekBar;


    /**
     * Each shorter constructor fills in defaults and delegates, so initView runs exactly once
     * however the view is created.
     */
    public PlayerHoverView(Context context) {
        this(context, null);
    }

    public PlayerHoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerHoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PlayerHoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument LinearLayout constructor exists only from API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    public final void initView(Context context) {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_player_hover, this);
        nameText = findViewById(R.id.player_hover_name);
        changeButton = findViewById(R.id.player_hover_change);
        existButton = findViewById(R.id.player_hover_exist);
        playButton = findViewById(R.id.player_hover_play_btn);
        seekBar = findViewById(R.id.player_hover_seek_progress);
        existButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public int getMax() {
        return seekBar.getMax();
    }

    public int getProgress() {
        return seekBar.getProgress();
    }


    @Override
    public void onClick(View v) {
        if (v == changeButton) {

            return;
        }
        if (v == existButton) {

            return;
        }
        if (v == playButton) {
            // Only toggles the selected state. Playback is not changed here.
            playButton.setSelected(!playButton.isSelected());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses when the user first touches the bar, so playback stops while the thumb moves.
        LelinkSourceSDK.getInstance().pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getProgress();
        // The progress is passed unchanged as the seek position, so the bar's range must use the
        // same scale seekTo expects. The seek comes before resume so playback restarts from the
        // new position.
        LelinkSourceSDK.getInstance().seekTo(seekBar.getProgress());
        LelinkSourceSDK.getInstance().resume();
    }

    public void setDevice(String name) {
        nameText.setText(name);
    }

    public void setListener(PlayerHoverListener listener) {

    }

    public interface PlayerHoverListener {
    }
}
