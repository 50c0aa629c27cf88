/*
 * Shows one named player's video in a full-size surface container with an optional control panel
 * stacked above it. Every playback call looks the player up through
 * PlayerManager.getInstance(name), so setName must come before prepare, start or any window
 * switch. The manager records which view is current. prepare and switchScreen make this view
 * current, and pause, seekTo and reset do nothing unless it is. setUp only stores the source, its
 * data and the window type. switchScreen moves the view over the activity's content, and
 * exitFullScreen or exitTinyWindow use leaveWindow to return the player to the parent view.
 */
package com.selveno.bdplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;

import app.media.BasePlayer;
import app.notification.PlayerManager;

/**
 * The view that shows the player named by setName: a surface container (the PlayerManager puts
 * its shared texture there while this view is current) under an optional control panel. A
 * fullscreen or tiny copy is another VideoView with the same name that points back at this one
 * through setParentVideoView.
 */
public class VideoView extends FrameLayout {

    public enum WindowType {
        NORMAL, FULLSCREEN, TINY
    }

    /**
     * Created once in the constructor and never replaced. It is the first child, so a control
     * panel added later draws on top of it.
     */
    private final FrameLayout surfaceContainer;
    private String name;
    private AbsControlPanel controlPanel;
    /**
     * Handed to the backend in prepare. start compares it by identity, so the same object must be
     * passed again for playback to resume instead of preparing from scratch.
     */
    private Object dataSource;
    /**
     * Only stored and returned by getData. No playback call reads it.
     */
    private Object data;
    private WindowType windowType = WindowType.NORMAL;
    private VideoView parentVideoView;
    private boolean reqOrientation;
    private ChangeScreenListener changeScreenListener;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceContainer = new FrameLayout(context);
        // Added before any control panel so the panel's higher index keeps it above the video.
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getSurfaceContainer() {
        return surfaceContainer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AbsControlPanel getControlPanel() {
        return controlPanel;
    }

    public void setControlPanel(AbsControlPanel controlPanel) {
        // An earlier panel is taken out first, so the view never holds two panels at once.
        if (this.controlPanel != null) {
            removeView(this.controlPanel);
        }
        this.controlPanel = controlPanel;
        if (controlPanel != null) {
            // A view can have only one parent, and addView throws IllegalStateException for a
            // child that is still attached elsewhere, so the panel is detached first.
            if (controlPanel.getParent() != null) {
                ((ViewGroup) controlPanel.getParent()).removeView(controlPanel);
            }
            controlPanel.setTarget(this);
            addView(controlPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The name check keeps the manager lookup from running before setName. The panel is
            // only synced with the player state when this view is the one playing.
            if (name != null && isCurrentVideoView()) {
                controlPanel.updateForPlayerState();
            }
        }
    }

    /** Without separate data the data source is the data (what getData gives back). */
    public void setUp(Object dataSource) {
        // With one argument the view starts as NORMAL, and the source doubles as the data.
        setUp(dataSource, WindowType.NORMAL, dataSource);
    }

    public void setUp(Object dataSource, WindowType windowType) {
        setUp(dataSource, windowType, dataSource);
    }

    /**
     * Nothing is bound or prepared here; a later prepare or start acts on these values.
     */
    public void setUp(Object dataSource, WindowType windowType, Object data) {
        this.dataSource = dataSource;
        this.windowType = windowType;
        this.data = data;
    }

    public Object getDataSourceObject() {
        return dataSource;
    }

    public Object getData() {
        return data;
    }

    public WindowType getWindowType() {
        return windowType;
    }

    public void setWindowType(WindowType windowType) {
        this.windowType = windowType;
    }

    public VideoView getParentVideoView() {
        return parentVideoView;
    }

    public void setParentVideoView(VideoView parentVideoView) {
        this.parentVideoView = parentVideoView;
    }

    /**
     * True while the host keeps the screen orientation itself; the view then leaves it alone.
     */
    public boolean getReqOrientation() {
        return reqOrientation;
    }

    public void setReqOrientation(boolean reqOrientation) {
        this.reqOrientation = reqOrientation;
    }

    public ChangeScreenListener getChangeScreenListener() {
        return changeScreenListener;
    }

    public void setChangeScreenListener(ChangeScreenListener changeScreenListener) {
        this.changeScreenListener = changeScreenListener;
    }

    public boolean isCurrentVideoView() {
        // Reference comparison: another VideoView with the same name that holds the player makes
        // this false.
        return PlayerManager.getInstance(name).getCurrentVideoView() == this;
    }

    // ---------------------------------------------------------------- playback

    /**
     * Binds this view to the player and hands the backend the source, then prepares it; the
     * player's auto-start setting decides whether it plays.
     */
    public void prepare() {
        PlayerManager manager = PlayerManager.getInstance(name);
        // Binding comes first so the manager targets this view before the source is loaded.
        manager.bindVideoView(this);
        BasePlayer player = manager.getMediaPlayer();
        // The backend is created lazily the first time a name is used, then reused by every view
        // sharing that name.
        if (player == null) {
            player = new ExoPlayer(getContext(), name);
            manager.setMediaPlayer(player);
        }
        // The source is set again on every prepare, even when the player already holds it.
        player.setDataSource(dataSource);
        manager.prepare();
    }

    /**
     * Continues a paused or prepared player of this view and source; anything else is prepared
     * anew first.
     */
    public void start() {
        PlayerManager manager = PlayerManager.getInstance(name);
        PlayerManager.PlayerState state = manager.getPlayerState();
        // The player counts as loaded only when the backend holds this exact source object and is
        // paused, prepared or playing. For example, a same-named view that paused its own source
        // gives false for the source check, and a copy that is not current fails the second test,
        // so both prepare anew.
        boolean loaded = manager.getMediaPlayer() != null && manager.getMediaPlayer().getDataSource() == dataSource
                && (state == PlayerManager.PlayerState.PAUSED || state == PlayerManager.PlayerState.PREPARED
                || state == PlayerManager.PlayerState.PLAYING);
        if (!loaded || !isCurrentVideoView()) {
            prepare();
        }
        // resume runs on both paths, after a fresh prepare as well as on an already loaded player.
        manager.resume();
    }

    public void playFrom(long position) {
        start();
        // The seek is issued right after start, even when start has only just begun a new prepare.
        PlayerManager.getInstance(name).seekTo(position);
    }

    public void pause() {
        if (isCurrentVideoView()) {
            PlayerManager.getInstance(name).pause();
        }
    }

    public void seekTo(long position) {
        if (isCurrentVideoView()) {
            PlayerManager.getInstance(name).seekTo(position);
        }
    }

    public void reset() {
        // The panel is reset even when the player belongs to another view, so its UI always
        // returns to the initial state.
        if (name != null && isCurrentVideoView()) {
            PlayerManager.getInstance(name).reset();
        }
        if (controlPanel != null) {
            controlPanel.onReset();
        }
    }

    // ---------------------------------------------------------------- window

    /**
     * Puts this view over the activity's content and asks for the orientation; the player moves
     * here from its current view.
     */
    public void switchScreen(int orientation) {
        Activity activity = findActivity(getContext());
        // A view whose context chain has no Activity cannot go fullscreen, so nothing changes.
        if (activity == null) return;
        // The view must leave its old parent before it can be added to the content frame.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        windowType = WindowType.FULLSCREEN;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // While the host manages orientation, the requested value is ignored.
        if (!reqOrientation) {
            activity.setRequestedOrientation(orientation);
        }
        // The player is bound only after the view is attached over the content.
        PlayerManager.getInstance(name).bindVideoView(this);
        if (controlPanel != null) {
            controlPanel.updateForPlayerState();
            controlPanel.onFullScreenEnter();
        }
    }

    public void exitFullScreen() {
        // Calls are ignored unless this view is in FULLSCREEN.
        if (windowType != WindowType.FULLSCREEN) return;
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!reqOrientation) {
                // The screen is always set to portrait on exit, not to the orientation it had
                // before.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The player is handed back before the panel and the listener are told, so both see the
        // parent as the current view.
        leaveWindow();
        if (controlPanel != null) {
            controlPanel.onFullScreenExit();
        }
        if (changeScreenListener != null) {
            changeScreenListener.onChange();
        }
    }

    public void exitTinyWindow() {
        if (windowType != WindowType.TINY) return;
        leaveWindow();
    }

    /**
     * A copy (it has a parent view) is removed and the player goes back to the parent; a view
     * without a parent just returns to NORMAL in place.
     */
    private void leaveWindow() {
        // Without a parent the view stays where it is, and only its type changes.
        if (parentVideoView == null) {
            windowType = WindowType.NORMAL;
            return;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The parent becomes current again and its panel is refreshed to the player state.
        PlayerManager.getInstance(name).bindVideoView(parentVideoView);
        if (parentVideoView.getControlPanel() != null) {
            parentVideoView.getControlPanel().updateForPlayerState();
        }
    }

    /**
     * Ends the host screen; only FullVideoView does anything here.
     */
    public void finishActivity() {
    }

    // ---------------------------------------------------------------- size

    public void resize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Existing params are reused, which keeps their container-specific subclass and margins.
        // Only an unattached view gets plain ViewGroup.LayoutParams.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void refreshSize() {
        // Each child of the surface container is re-laid out before the view itself, so an
        // attached surface picks up the new size.
        for (int i = 0; i < surfaceContainer.getChildCount(); i++) {
            surfaceContainer.getChildAt(i).requestLayout();
        }
        requestLayout();
    }

    public void setCornerRadius(int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read when the outline is requested, so the rectangle follows the
                // current width and height.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // A radius of 0 or less turns clipping off, but the provider stays installed.
        setClipToOutline(radius > 0);
    }

    private static Activity findActivity(Context context) {
        // Unwraps the ContextWrapper chain until an Activity turns up. An application context ends
        // the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Told when this view leaves fullscreen.
     */
    public interface ChangeScreenListener {
        void onChange();
    }
}
