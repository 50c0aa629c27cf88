/*
 * Shows a video list in which each row embeds a VideoView named by the page tag, so every row goes
 * through the same PlayerManager instance. Each bind sets the row's article as the player's data,
 * and getPlayingPosition finds the active row by looking that article up in data. playingPosition
 * caches that row; removeItem keeps it aligned and setData resets it. playTimes stores a resume
 * time per url, and the cached row restarts from it when it is rebound. bindApproval and
 * bindComment change the article's counters in place, and MoreClickListener receives the share,
 * persist and full-screen callbacks.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model2.ApprovalItem;
import app.notification.PlayerManager;

/**
 * Video list with inline playback: every row has a player bound to the one PlayerManager entry
 * of the page (tag), so one row plays at a time. The row's article rides on its player as data,
 * which tells the playing row; the play time of each url is kept for resuming after full screen.
 */
public class VideoManagerListLoadingAdapter extends LoadingRecyclerView.LoadingAdapter {
    /**
     * An ArrayList passed to the constructor is kept as is, so the caller's list and this adapter
     * change together; getData returns the same object.
     */
    public final ArrayList<Article> data;
    public final Activity activity;
    /**
     * Key for PlayerManager.getInstance and the name given to each VideoView, so every row shares
     * one player state.
     */
    public final String tag;
    public String pageTitle;
    /**
     * -1 means no row; this cached index is read by bindDataViewHolder to decide whether to
     * resume.
     */
    public int playingPosition = -1;
    /**
     * Keyed by url, so two articles with the same url share one resume time.
     */
    public final Map<String, Long> playTimes = new HashMap<>();
    public MoreClickListener moreClickListener;

    public VideoManagerListLoadingAdapter(List<Article> items, Activity activity, String tag) {
        // Any other List type is copied into a new ArrayList.
        this.data = items instanceof ArrayList ? (ArrayList<Article>) items : new ArrayList<>(items);
        this.activity = activity;
        this.tag = tag;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public Article getItem(int position) {
        return data.get(position);
    }

    public ArrayList<Article> getData() {
        return data;
    }

    /**
     * Clears the shared list in place; playingPosition is reset because old indexes are
     * meaningless, but the player itself is not stopped.
     */
    public void setData(List<Article> items) {
        data.clear();
        if (items != null) data.addAll(items);
        playingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Rows are added after the existing ones, so playingPosition stays valid and is left
     * unchanged.
     */
    public void addData(List<Article> items) {
        if (items == null || items.isEmpty()) return;
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Out-of-range positions are ignored. With row 5 playing, removing row 2 shifts it to 4,
     * removing row 5 stops the player and sets -1, and removing row 7 changes nothing.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= data.size()) return;
        if (position == playingPosition) {
            PlayerManager.getInstance(tag).stop();
            playingPosition = -1;
        } else if (position < playingPosition) {
            playingPosition--;
        }
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the first row whose clientContentId equals the argument; rows with a null id are
     * skipped, and -1 means no match.
     */
    public int indexOf(String clientContentId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClientContentId() != null && data.get(i).getClientContentId().equals(clientContentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The row whose player is playing or paused; -1 when none.
     */
    public int getPlayingPosition() {
        // The answer comes from the shared player rather than the cache, and it refreshes
        // playingPosition as a side effect.
        PlayerManager manager = PlayerManager.getInstance(tag);
        PlayerManager.PlayerState state = manager.getPlayerState();
        VideoView current = manager.getCurrentVideoView();
        // Only a playing or paused player whose data is an Article counts; every other state
        // clears the cache.
        if ((state == PlayerManager.PlayerState.PLAYING || state == PlayerManager.PlayerState.PAUSED)
                && current != null && current.getData() instanceof Article) {
            // Uses Article.equals; an article that is no longer in data yields -1.
            int position = data.indexOf(current.getData());
            // onPersist fires only when the previous row was real and differs from the new result,
            // including when the article has disappeared (-1).
            if (position != playingPosition && playingPosition >= 0 && moreClickListener != null) {
                // another row took the player: the play record of the former row ends
                moreClickListener.onPersist();
            }
            playingPosition = position;
        } else {
            playingPosition = -1;
        }
        return playingPosition;
    }

    /**
     * Sets the cache without consulting the player; the next getPlayingPosition call overwrites
     * it.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * A later time for the same url replaces the earlier one.
     */
    public void updatePlayTime(String url, long time) {
        playTimes.put(url, time);
    }

    /**
     * Pauses whichever view is current in this page's PlayerManager.
     */
    public void pauseAll() {
        PlayerManager.getInstance(tag).pause();
    }

    /**
     * The counter moves only when the approval state changes, so a repeated event is not counted
     * twice. A null count counts as 0, and the result is floored at 0: 5 plus approve gives 6, and
     * 0 minus approve stays 0.
     */
    public void bindApproval(ViewHolder holder, ApprovalItem approval, int position) {
        Article article = data.get(position);
        if (article.isApproved() != approval.isApproved()) {
            long count = article.getApproveNum() == null ? 0 : article.getApproveNum();
            article.setApproveNum(Math.max(0, count + (approval.isApproved() ? 1 : -1)));
            article.setApproved(approval.isApproved());
        }
        holder.approveView.setText(String.valueOf(article.getApproveNum()));
    }

    /**
     * Adds one on every call, starting from 0 when null, so it must be called exactly once per new
     * comment.
     */
    public void bindComment(ViewHolder holder, int position) {
        Article article = data.get(position);
        long count = article.getCommentNum() == null ? 0 : article.getCommentNum();
        article.setCommentNum(count + 1);
        holder.commentView.setText(String.valueOf(article.getCommentNum()));
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    /**
     * Every data row uses the same layout, and its id doubles as the view type.
     */
    @Override
    public int getDataItemViewType(int position) {
        return R.layout.video_manager_item;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Article article = data.get(position);
        holder.titleView.setText(article.getTitle());
        // Falls back to the page title when the article has no source.
        String source = article.getSource() != null ? article.getSource() : pageTitle;
        holder.sourceView.setText(source);
        // Null counters are displayed as 0.
        holder.approveView.setText(String.valueOf(article.getApproveNum() == null ? 0 : article.getApproveNum()));
        holder.commentView.setText(String.valueOf(article.getCommentNum() == null ? 0 : article.getCommentNum()));

        // Naming the view with the tag ties it to this page's PlayerManager entry.
        holder.videoView.setName(tag);
        // Each bind makes a fresh ControlPanel, so a recycled holder never keeps the cover of the
        // previous article.
        ControlPanel controlPanel = new ControlPanel(activity, tag);
        controlPanel.setCover(article.getFirstCover());
        holder.videoView.setControlPanel(controlPanel);
        // Passing the article as the data is what lets getPlayingPosition map the current
        // VideoView back to a row.
        holder.videoView.setUp(article.getUrl(), VideoView.WindowType.NORMAL, article);
        holder.videoView.setChangeScreenListener(() -> {
            // The position is read when the screen change happens, not when the row was bound.
            if (moreClickListener != null) moreClickListener.onPlay(holder.getBindingAdapterPosition());
        });
        Long time = playTimes.get(article.getUrl());
        // Only the cached playing row resumes, and only from a positive time: with playingPosition
        // 3 and a stored 12000, row 3 calls playFrom(12000), while 0 or no entry starts nothing.
        if (position == playingPosition && time != null && time > 0) {
            holder.videoView.playFrom(time);
        }
        holder.moreView.setOnClickListener(v -> {
            if (moreClickListener != null) moreClickListener.onShare(holder.getBindingAdapterPosition());
        });
    }

    /**
     * All views are looked up once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final VideoView videoView;
        public final TextView titleView;
        public final TextView sourceView;
        public final TextView approveView;
        public final TextView commentView;
        public final TextView moreView;

        public ViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_manager_player);
            titleView = itemView.findViewById(R.id.video_manager_title);
            sourceView = itemView.findViewById(R.id.video_manager_source);
            approveView = itemView.findViewById(R.id.video_manager_approve);
            commentView = itemView.findViewById(R.id.video_manager_comment);
            moreView = itemView.findViewById(R.id.video_manager_more);
        }
    }

    /**
     * Every callback is invoked only when a listener is set.
     */
    public interface MoreClickListener {
        /**
         * The share sheet of a row.
         */
        void onShare(int position);

        /**
         * The play record of the row that played ends.
         */
        void onPersist();

        /**
         * Full screen for the playing row.
         */
        void onPlay(int position);
    }
}
