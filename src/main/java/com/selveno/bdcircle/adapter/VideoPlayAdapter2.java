/*
 * Feeds a RecyclerView with CircleTheme videos. Each row pairs a VideoView with a RightView, and
 * every row can switch between a vertical BottomView panel and a HorizontalBottomView panel. The
 * themes list, selectedPosition and holderMap are shared state: onBindViewHolder records which
 * holder shows which position, and playVideoAt, rebindItem and updateActivePanel reach rows
 * through that map rather than through the RecyclerView. Playback goes through PlayerManager under
 * playerName. Text sent from a panel flows through playerListener to CommentSender, whose success
 * callback swaps the returned theme into the list and posts a ThemeEvent.
 */
package com.selveno.bdcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.player.BottomView;
import com.selveno.bdcircle.views.player.HorizontalBottomView;
import com.selveno.bdcircle.views.player.RightView;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import app.notification.PlayerManager;

import app.listener.PairListener;

import events.ThemeEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import request.CommentSender;

import app.callback.RequestCallback;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayAdapter2 extends RecyclerView.Adapter<VideoPlayAdapter2.ViewHolder> {

    /**
     * Held by reference and changed in place by setData, addData, removeThemeById and
     * replaceTheme, so it must be a mutable list, and the caller's list sees the same changes.
     */
    public final List<CircleTheme> themes;
    /**
     * Position whose video should play. The constructor's -1 means none, and no bind position
     * matches it; removeThemeById shifts it down when an earlier row goes.
     */
    public int selectedPosition;
    /**
     * Maps an adapter position to the holder last bound there, filled only in onBindViewHolder; a
     * position with no bound holder yields null, and callers skip it.
     */
    public final Map<Integer, ViewHolder> holderMap = new HashMap<>();
    // 播放器在Manager中注册的名称
    public final String playerName;
    public final Context context;
    public CommentSender commentSender;
    // 为true时使用横屏面板并隐藏右侧视图
    public boolean horizontal = false;
    public HorizontalListener horizontalListener;
    /**
     * Set in initCommentSender to sendComment and handed to every panel, so a panel's two values
     * reach commentSender.send as theme id and content.
     */
    public PairListener playerListener;

    public VideoPlayAdapter2(List<CircleTheme> themes, String playerName, Context context) {
        this.themes = themes;
        this.selectedPosition = -1;
        this.playerName = playerName;
        this.context = context;
        // Runs after context is assigned because CommentSender is built with it.
        initCommentSender();
    }

    public List<CircleTheme> getData() {
        return themes;
    }

    public void setData(List<CircleTheme> themes) {
        // A null list is ignored and the current rows stay; otherwise the contents are swapped in
        // place and every row is redrawn.
        if (themes == null) return;
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    public void addData(List<CircleTheme> themes) {
        if (themes == null) return;
        // The old size marks where the new rows start: with 10 rows and 5 added, rows 10 to 14 are
        // announced as inserted.
        int positionStart = this.themes.size();
        this.themes.addAll(themes);
        notifyItemRangeInserted(positionStart, themes.size());
    }

    public final void initCommentSender() {
        commentSender = new CommentSender(context, new RequestCallback<CircleTheme>() {
            @Override
            public void success(CircleTheme data) {
                // The list is updated first, then the same theme object is broadcast as a
                // ThemeEvent.
                replaceTheme(data);
                EventBus.getDefault().post(new ThemeEvent(data));
            }

            // Failures and completion do nothing; the list changes only on success.
            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        });
        playerListener = this::sendComment;
    }

    /**
     * Callbacks from the horizontal panel: onCommentClick comes from its comment control, and
     * onPanelAction comes from its back control.
     */
    public interface HorizontalListener {
        void onCommentClick(CircleTheme theme);
        void onPanelAction(CircleTheme theme);
    }

    public void setHorizontalListener(HorizontalListener horizontalListener) {
        this.horizontalListener = horizontalListener;
    }

    public final void dispatchCommentClick(CircleTheme theme) {
        if (horizontalListener != null) {
            horizontalListener.onCommentClick(theme);
        }
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public final void sendComment(String themeId, String content) {
        commentSender.send(themeId, content);
    }

    private void replaceTheme(CircleTheme theme) {
        // Only the first theme with the same id is replaced and redrawn; with no match nothing
        // changes.
        for (int i = 0, len = themes.size(); i < len; i++) {
            if (themes.get(i).getId().equals(theme.getId())) {
                themes.set(i, theme);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Called from setHorizontal. Positions with no bound holder are skipped and pick up the mode
     * later in onBindViewHolder, and the right view's data is refreshed only for the selected row.
     */
    private void rebindItem(int position) {
        ViewHolder viewHolder = holderMap.get(position);
        if (viewHolder == null) return;
        viewHolder.player.setControlPanel(createControlPanel(themes.get(position)));
        viewHolder.rightView.setVisibility(horizontal ? View.GONE : View.VISIBLE);
        if (position == selectedPosition) {
            viewHolder.rightView.setData(themes.get(position));
        }
    }

    /**
     * Builds the panel for the current orientation. Both kinds get the theme and playerListener,
     * but only the horizontal one also routes comment clicks and back clicks to
     * horizontalListener; its projection click does nothing.
     */
    public final AbsControlPanel createControlPanel(CircleTheme theme) {
        if (horizontal) {
            HorizontalBottomView panel = new HorizontalBottomView(context, playerName);
            panel.setData(theme);
            panel.setCommentListener(this::dispatchCommentClick);
            panel.setCallback(new AbsControlPanel.PanelCallback() {
                @Override
                public void onProjectionClick() {
                }

                @Override
                public void onBackClick() {
                    if (horizontalListener != null) {
                        horizontalListener.onPanelAction(theme);
                    }
                }
            });
            panel.setPlayerListener(playerListener);
            return panel;
        } else {
            BottomView panel = new BottomView(context, playerName);
            panel.setData(theme);
            panel.setPlayerListener(playerListener);
            return panel;
        }
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 绑定数据
        CircleTheme theme = themes.get(position);
        AbsControlPanel panel = holder.player.getControlPanel();
        // Reuses the existing panel when its type already matches the orientation and only feeds
        // it the new theme. Otherwise a fresh panel replaces it, for example a recycled BottomView
        // after a switch to horizontal.
        if (panel instanceof HorizontalBottomView && horizontal ||
                panel instanceof BottomView && !horizontal) {
            if (panel instanceof HorizontalBottomView) {
                ((HorizontalBottomView) panel).setData(theme);
            } else {
                ((BottomView) panel).setData(theme);
            }
        } else {
            holder.player.setControlPanel(createControlPanel(theme));
        }
        holder.player.setName(playerName);
        // Only the selected row starts playback, and only when the player under playerName is not
        // already playing, so rebinding the playing row does not restart its video.
        if (selectedPosition == position) {
            if (!PlayerManager.getInstance(playerName).isPlaying()) {
                holder.player.setUp(theme.getVideo());
                PlayerManager.getInstance(playerName).setAutoStart(true);
                holder.player.start();
            }
        }
        holder.rightView.setData(theme);
        // Removal requested from the right view goes through removeThemeById.
        holder.rightView.setListener(this::removeThemeById);
        updateRightViewVisibility(holder);
        // This is stored after binding so that position lookups find the holder currently showing
        // this row, and no longer at a position it showed before.
        holderMap.values().remove(holder);
        holderMap.put(position, holder);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_video_play_item2,
                parent, false);
        return new ViewHolder(view);
    }

    public CircleTheme getItemAt(int position) {
        // Returns null past the end; a negative position reaches themes.get and throws.
        if (position < themes.size()) {
            return themes.get(position);
        }
        return null;
    }

    public void removeThemeById(String id) {
        // The shared player is released first, whichever row it was playing.
        PlayerManager.getInstance(playerName).release();
        Iterator<CircleTheme> iterator = themes.iterator();
        int index = -1;
        int i = 0;
        // Removes every theme with this id, and index keeps the position of the last one removed.
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(id)) {
                iterator.remove();
                index = i;
            }
            i++;
        }
        // With row 3 selected, removing row 1 moves the selection to 2, so the same theme stays
        // selected. Removing row 3 itself leaves the selection at 3, which now holds the next
        // theme.
        if (index < selectedPosition) {
            // 被移除的索引小于当前索引，当前索引应该要减1
            selectedPosition = selectedPosition - 1;
        }
        notifyDataSetChanged();
    }

    /**
     * selectedPosition is stored even when the row is not bound yet, and onBindViewHolder then
     * starts the video when the row appears. When the row is bound, the video is set up and
     * started at once without checking whether it is already playing.
     */
    public void playVideoAt(int position) {
        this.selectedPosition = position;
        ViewHolder holder = holderMap.get(position);
        if (holder != null) {
            String url = themes.get(position).getVideo();
            holder.player.setUp(url);
            holder.player.start();
            updateRightViewVisibility(holder);
        }
    }

    /**
     * Adds one to the comment count of each theme with this id. Only a HorizontalBottomView panel
     * is refreshed here, through updateActivePanel.
     */
    public void addCommentCount(String id) {
        for (CircleTheme theme : themes) {
            if (theme.getId().equals(id)) {
                theme.setComment(theme.getComment() + 1);
                // indexOf uses equals, which CircleTheme does not override, so it finds this exact
                // object.
                updateActivePanel(themes.indexOf(theme));
            }
        }
    }

    private void updateActivePanel(int position) {
        if (holderMap.get(position) != null) {
            ViewHolder holder = holderMap.get(position);
            AbsControlPanel panel = holder.player.getControlPanel();
            if (panel instanceof HorizontalBottomView) {
                ((HorizontalBottomView) panel).setActiveData(themes.get(position));
            }
        }
    }

    /**
     * The right view is hidden in horizontal mode and shown otherwise.
     */
    public final void updateRightViewVisibility(ViewHolder viewHolder) {
        viewHolder.rightView.setVisibility(horizontal ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up the player and the right view once per inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public VideoView player;
        public RightView rightView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.player);
            rightView = itemView.findViewById(R.id.right_view);
        }
    }

    /**
     * Walks all positions, but rebindItem only touches rows that have a bound holder.
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        for (int i = 0; i < getItemCount(); i++) {
            rebindItem(i);
        }
    }
}
