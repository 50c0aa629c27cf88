/*
 * Plays a list of video posts in rows of a RecyclerView, reusing three named players chosen by
 * position modulo 3. onBindViewHolder attaches a fresh PlayerControlView to the row's VideoView,
 * sets its source and prepares it, enabling auto-start only for the row at playingPosition.
 * holderMap remembers the last holder bound at each position so setPlayingPosition can start a
 * visible row at once, or else leave the start to its later bind. removeThemeById drops posts by
 * id and then re-applies the playing index to whichever post now occupies it.
 */
package com.selveno.bdcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.PlayerManager;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.PlayerControlView;
import com.selveno.bdplayer.view.VideoView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * description: 视频播放列表
 */
public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.ViewHolder> {

    public String playerNamePrefix;
    public Context context;
    public List themes;

    /**
     * Index of the row meant to play; read on each bind and updated by setPlayingPosition.
     */
    public int playingPosition;
    /**
     * Keyed by adapter position; a recycled holder can remain under its old key, which
     * setPlayingPosition guards against.
     */
    public Map<Integer, ViewHolder> holderMap;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_video_play_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CircleTheme theme = (CircleTheme) themes.get(position);

        //只使用三个播放器，按位置轮流分配，item回收时只改变播放数据源和绑定数据
        int playerPoistion = position % 3;

        PlayerControlView controlView = holder.controlView = new PlayerControlView(context, playerNamePrefix + playerPoistion);
        // Passes removeThemeById so the control panel can remove the post it shows from this list.
        controlView.bind(theme, this::removeThemeById);

        holder.videoView.setName(playerNamePrefix + playerPoistion);
        holder.videoView.setControlPanel(controlView);
        holder.videoView.setUp(theme.getVideo());

        if (playingPosition == position) {
            // Auto-start is set on the shared player before prepare so the player starts once it
            // is ready.
            PlayerManager.getInstance(playerNamePrefix + playerPoistion).setAutoStart(true);
        }
        holder.videoView.prepare();

        holderMap.put(position, holder);
    }

    /**
     * 从列表中去除该id的主题视频
     * @param id 主题ID
     */
    public void removeThemeById(String id) {
        Iterator iterator = themes.iterator();
        // Every post with a matching id is removed, not only the first one.
        while (iterator.hasNext()) {
            CircleTheme theme = (CircleTheme)iterator.next();
            if (theme.getId().equals(id)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();

        // Re-applies the same index, so the post that moved into it plays next: removing the post
        // at 3 while 3 plays makes the former post 4 the one to play.
        setPlayingPosition(playingPosition);
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        ViewHolder playerHolder = holderMap.get(position);
        // If no holder is currently bound to that position, only the index is recorded. Its later
        // bind sets auto-start.
        if (playerHolder == null || playerHolder.getAdapterPosition() != position) {
            return;
        }
        playerHolder.videoView.start();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (themes == null) {
            return 0;
        }
        return themes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public VideoView videoView;
        public PlayerControlView controlView;

        public ViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.player);
        }
    }
}
