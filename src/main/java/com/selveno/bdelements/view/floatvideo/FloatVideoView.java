/*
 * A floating video panel that plays a URL through a player looked up by a fixed name and resizes
 * its video box to the video's aspect ratio. It also keeps an analytics play timer open while the
 * video plays, and turns a quick tap on the video into closing the float window and opening the
 * app's launch activity. play() creates the player engine, binds the status, error and size
 * listeners, then loads the URL and seeks. release() ends any open timer and then frees the named
 * player. The touch handling only observes events and always passes them on to the superclass.
 */
package com.selveno.bdelements.view.floatvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notification.PlayerManager;

import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdbase.qttrack.Article2;
import com.selveno.bdelements.R;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import app.gesture2.VideoStatusListener;

import floatwindow.FloatWindowManager;

public class FloatVideoView extends FrameLayout implements View.OnClickListener {
    /**
     * Key for every PlayerManager call here and also the VideoView's name, so all calls in this
     * class reach the same player instance.
     */
    private final String tag = "FloatVideoView";
    VideoView player;
    FrameLayout container;
    ImageView closeView, volumeView;
    /**
     * Pixel size of the longer side of the video box, taken from the dp200 dimension; adjustSize
     * scales the shorter side from it.
     */
    int baseHeight;
    private Context context;

    public FloatVideoView(@NonNull Context context) {
        this(context, null);
    }

    public FloatVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FloatVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Touch-down state kept from ACTION_DOWN until ACTION_UP to tell a tap from a drag or a slow
     * press.
     */
    private float downX;
    private float downY;
    private long downTime;
    private boolean clickCandidate;
    /**
     * Reused for every hit test so no Rect is allocated per touch event.
     */
    private final Rect hitRect = new Rect();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                downTime = System.currentTimeMillis();
                // Local coordinates are used for hit tests against the children's hit rects, while
                // raw screen coordinates measure the finger's movement.
                int lx = (int) ev.getX();
                int ly = (int) ev.getY();
                clickCandidate = false;
                player.getHitRect(hitRect);
                // A tap can only start on the player area, and the close and volume buttons are
                // excluded because their own click listeners handle them.
                if (hitRect.contains(lx, ly)) {
                    clickCandidate = true;
                    closeView.getHitRect(hitRect);
                    if (hitRect.contains(lx, ly)) clickCandidate = false;
                    volumeView.getHitRect(hitRect);
                    if (hitRect.contains(lx, ly)) clickCandidate = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (clickCandidate) {
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    // Tap means movement strictly under 25 px, compared squared to avoid a square
                    // root; dx=15, dy=20 gives 625, which equals 25*25 and so is not a tap.
                    boolean isTap = dx * dx + dy * dy < 25 * 25;
                    long dt = System.currentTimeMillis() - downTime;
                    // The finger must also lift within 350 ms of touching down.
                    if (isTap && dt < 350) {
                        clickCandidate = false;
                        FloatWindowManager.getInstance(context).close();
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        // getLaunchIntentForPackage can return null; then the window is closed and
                        // nothing is launched.
                        if (intent != null) {
                            // NEW_TASK lets startActivity work from a context that is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public long getTime() {
        return PlayerManager.getInstance(tag).getCurrentPositionWhenPlaying();
    }

    /**
     * The analytics timer is ended first, so the session is closed even when no complete or error
     * callback came before the player is released.
     */
    public void release() {
        releaseTrack();
        PlayerManager.release(tag, context);
    }

    /**
     * Keeps the aspect ratio with the long side at baseHeight, e.g. baseHeight 600 and a 720x1280
     * video give 337x600, and 1920x1080 gives 600x337 (integer division truncates).
     */
    private void adjustSize(int width, int height) {
        if (width < height) {
            setPlayerSize(baseHeight * width / height, baseHeight);
        } else {
            setPlayerSize(baseHeight, baseHeight * height / width);
        }
    }

    /**
     * trackId is non-null only while an analytics timer is open; track is the article passed to
     * play().
     */
    private String trackId;
    private Article2 track;

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_video_float, this);
        player = findViewById(R.id.player);
        container = findViewById(R.id.container);
        closeView = findViewById(R.id.close);
        volumeView = findViewById(R.id.volume);
        // Selected means sound on, since onClick mutes when the button becomes unselected.
        volumeView.setSelected(true);
        volumeView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        player.setName(tag);
        baseHeight = getResources().getDimensionPixelSize(R.dimen.dp200);
    }

    public void pause() {
        // Pausing here calls stop on the shared named player.
        PlayerManager.getInstance(tag).stop();
    }

    public void setPlayerSize(int width, int height) {
        container.getLayoutParams().width = width;
        container.getLayoutParams().height = height;
        container.requestLayout();
    }

    /**
     * Each call installs a fresh ExoPlayer for the tag. The track is stored before the listeners
     * are bound so that start() can open a timer for it, and the seek to time comes after setUp
     * has loaded the URL.
     */
    public void play(String url, long time, Article2 track) {
        this.track = track;
        ExoPlayer exoPlayer = new ExoPlayer(context, tag);
        PlayerManager.getInstance(tag).setMediaPlayer(exoPlayer);
        bindPlayerListeners();
        player.setUp(url);
        player.seekTo(time);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            FloatWindowManager.getInstance(context).close();
        } else if (v == volumeView) {
            // Flip the selection first, then mute exactly when the button is now unselected.
            volumeView.setSelected(!volumeView.isSelected());
            PlayerManager.getInstance(tag).setMute(!volumeView.isSelected());
        }
    }

    private void bindPlayerListeners() {
        PlayerManager.getInstance(tag).setVideoStatusListener(new VideoStatusListener() {

            @Override
            public void start() {
                // The first start opens a timer and keeps its id, later starts after a pause
                // resume that same timer, and nothing is recorded when track is null.
                if (trackId == null && track != null) {
                    trackId = AnalyticsTracker.startManuscriptPlay(context, track);
                } else if (trackId != null) {
                    AnalyticsTracker.resumeEventTimer(trackId);
                }
            }

            @Override
            public void pause() {
                if (trackId != null) {
                    AnalyticsTracker.pauseEventTimer(trackId);
                }
            }

            @Override
            public void prepared() {

            }

            @Override
            public void complete() {
                // Completion and error both close the timer, so the next start opens a new one.
                releaseTrack();


            }
        });
        PlayerManager.getInstance(tag).setErrorListener(() -> {
            releaseTrack();

        });

        PlayerManager.getInstance(tag).setVideoSizeChangedListener((width, height) -> {
            adjustSize(width, height);
        });
    }

    /**
     * The null check and reset make repeated calls, such as complete followed by release, end the
     * timer only once.
     */
    private void releaseTrack() {
        if (trackId != null) {
            AnalyticsTracker.endEventTimer(trackId);
            trackId = null;
        }

    }

}
