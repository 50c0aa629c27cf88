/*
 * Binds a list of circle videos held by reference in the adapter. It uses three PlayerManager
 * keys, videoKeyPrefix + 0, 1 and 2, and gives each row player position % 3. The row at
 * currentPosition starts playing, its two neighbours are prepared, and the holders map from
 * position to bound holder lets later calls reach a row outside of binding. Beyond list add,
 * replace and remove, the adapter changes like, comment and follow fields on matching items in
 * place. Removals move the current position back into range and start that row. A width change
 * re-applies the crop rule to each player's current video size.
 */
package com.selveno.bdregioncircle.adapter;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ApprovableEntity;
import app.model3.TimedItem;
import app.notification.PlayerManager;

import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.views.player.BottomView;
import com.selveno.bdregioncircle.views.player.RightView;

import app.gesture2.PanelGestureListener;
import app.gesture2.SizeChangeListener;

import scale.ScaleType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoPlayAdapter2 extends RecyclerView.Adapter<VideoPlayAdapter2.VideoPlayViewHolder2> {
    public final String videoKeyPrefix;
    public final Context context;
    public final VideoPlayAdapter.VideoItemListener listener;
    /**
     * The list passed to the constructor is stored as is, so changes made here and by the caller
     * act on the same list.
     */
    public final List<CircleItem> items;
    public int currentPosition = -1;
    public Map holders = new HashMap<>();

    public int videoWidth, videoHeight;

    public VideoPlayAdapter2(Context context, int current, String videoKeyPrefix, VideoPlayAdapter.VideoItemListener listener, List<CircleItem> items, int videoWidth, int videoHeight) {
        this.context = context;
        this.videoKeyPrefix = videoKeyPrefix;
        // Taken from the constructor, so the row at this index starts playing as soon as it is
        // first bound.
        this.currentPosition = current;
        this.listener = listener;
        this.items = items;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        initPlayers();
        setupSizeListeners();
    }

    public void appendItems(List<CircleItem> items) {
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }


    @NonNull
    @Override
    public VideoPlayViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_play_item, parent, false);
        return new VideoPlayViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoPlayViewHolder2 holder, int position) {
        CircleItem item = this.items.get(position);

        // Three shared players are rotated by position
        BottomView bottomView = new BottomView(this.context, videoKeyPrefix + (position % 3));
        // Actions on the panel are forwarded to the listener's onItemAction.
        bottomView.setData(item, new BottomView.ActionCallback() {
            @Override
            public void onAction(CircleItem item) {
                VideoPlayAdapter2.this.listener.onItemAction(item);
            }
        });
        // A double tap on the panel is passed to this row's right view.
        bottomView.setGestureCallback(new PanelGestureListener.DoubleTapListener() {
            @Override
            public void onDoubleTap2() {
                holder.rightView.onDoubleTap();
            }
        });
        holder.rightView.setData(item, listener);
        // The right view's button is enabled only when the item's status equals 1.
        holder.rightView.setBtnEnable(item.getStatus().intValue() == 1);

        holder.videoView.setName(videoKeyPrefix + (position % 3));
        holder.videoView.setControlPanel(bottomView);

        // For example, with current 4, row 4 uses key 1 and starts. Rows 3 and 5 use keys 0 and 2
        // and are given new players, then set up and prepared but not started.
        if (this.currentPosition == position) {
            holder.videoView.setUp(item.getVideo());
            PlayerManager.getInstance(videoKeyPrefix + (position % 3)).setAutoStart(true);
            holder.videoView.start();
            holder.rightView.onSelected();
        } else if (position == this.currentPosition + 1 || position == this.currentPosition - 1) {
            PlayerManager.getInstance(videoKeyPrefix + (position % 3)).release();
            PlayerManager.getInstance(videoKeyPrefix + (position % 3)).setMediaPlayer(new ExoPlayer(this.context, videoKeyPrefix + (position % 3)));

            holder.videoView.setUp(item.getVideo());
            holder.videoView.prepare();
        }

        // A reused row is found only at the position it now shows.
        this.holders.values().remove(holder);
        this.holders.put(position, holder);
    }

    public void setupSizeListeners() {
        setupVideoSizeListener(0);
        setupVideoSizeListener(1);
        setupVideoSizeListener(2);
    }

    /**
     * Whenever a player reports a new size, it compares that video's ratio with the view's ratio.
     * It returns early while either view dimension is 0. Looping for these keys is set by
     * initPlayer.
     */
    public void setupVideoSizeListener(int index) {
        PlayerManager.getInstance(videoKeyPrefix + index).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(videoKeyPrefix + index).setVideoSizeChangedListener(new SizeChangeListener() {
            @Override
            public void onSizeChanged(int videoWidth, int videoHeight) {
                if (VideoPlayAdapter2.this.videoWidth == 0 || VideoPlayAdapter2.this.videoHeight == 0) {
                    return;
                }
                // Crop to fill when the video's aspect ratio is close to the view's
                if (Math.abs(videoWidth * 1.0 / videoHeight - VideoPlayAdapter2.this.videoWidth * 1.0 / VideoPlayAdapter2.this.videoHeight) <= 0.25) {
                    PlayerManager.getInstance(videoKeyPrefix + index).setScreenScale(ScaleType.SCALE_CENTER_CROP);
                } else {
                    PlayerManager.getInstance(videoKeyPrefix + index).setScreenScale(ScaleType.DEFAULT);
                }
            }
        });
    }

    /**
     * Stops the three players and turns off auto-start. It does not release them.
     */
    public void releaseAll() {
        PlayerManager.getInstance(videoKeyPrefix + "0").stop();
        PlayerManager.getInstance(videoKeyPrefix + "1").stop();
        PlayerManager.getInstance(videoKeyPrefix + "2").stop();

        PlayerManager.getInstance(videoKeyPrefix + "0").setAutoStart(false);
        PlayerManager.getInstance(videoKeyPrefix + "1").setAutoStart(false);
        PlayerManager.getInstance(videoKeyPrefix + "2").setAutoStart(false);
    }

    public void bindPlayers() {
        PlayerManager.bind(videoKeyPrefix + "0", this.context);
        PlayerManager.bind(videoKeyPrefix + "1", this.context);
        PlayerManager.bind(videoKeyPrefix + "2", this.context);
    }

    /**
     * Releases before replacing the player for this key, so the key keeps looping with auto-start
     * off on a new ExoPlayer.
     */
    public void initPlayer(int step) {
        PlayerManager.getInstance(videoKeyPrefix + step).setLooping(true);
        PlayerManager.getInstance(videoKeyPrefix + step).release();
        PlayerManager.getInstance(videoKeyPrefix + step).setAutoStart(false);
        PlayerManager.getInstance(videoKeyPrefix + step).setMediaPlayer(new ExoPlayer(this.context, videoKeyPrefix + step));
    }

    public void initPlayers() {
        initPlayer(0);
        initPlayer(1);
        initPlayer(2);
    }


    public static class VideoPlayViewHolder2 extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public BottomView bottomView;
        public RightView rightView;

        public VideoPlayViewHolder2(@NonNull View itemView) {
            super(itemView);

            videoView = itemView.findViewById(R.id.player);
            bottomView = itemView.findViewById(R.id.bottom_view);
            rightView = itemView.findViewById(R.id.right_view);
        }
    }

    /**
     * Does nothing until a holder is registered at this position. It then replaces that key's
     * player and prepares the item's video without starting it.
     */
    public void reloadVideo(int position) {
        if (this.holders.get(position) == null) {
            return;
        }

        PlayerManager.getInstance(videoKeyPrefix + (position % 3)).release();
        PlayerManager.getInstance(videoKeyPrefix + (position % 3)).setMediaPlayer(new ExoPlayer(this.context, videoKeyPrefix + (position % 3)));
        ((VideoPlayViewHolder2) this.holders.get(position)).videoView.setUp(this.items.get(position).getVideo());
        ((VideoPlayViewHolder2) this.holders.get(position)).videoView.prepare();
    }

    public void pauseCurrent() {
        if (this.holders.get(this.currentPosition) == null) {
            return;
        }
        ((VideoPlayViewHolder2) this.holders.get(this.currentPosition)).rightView.onSelected();
    }

    public void replaceItems(List<CircleItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes every item with the id, then clamps currentPosition to the new last index and starts
     * that row. For example, with 5 items and current 4, removing the last leaves 4 items, so
     * current becomes 3. An empty list leaves currentPosition unchanged.
     */
    public void removeItem(String id) {
        Iterator<CircleItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CircleItem item = iterator.next();
            if (item.getId().equals(id)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();

        if (this.items.isEmpty()) {
            return;
        }
        if (this.currentPosition >= this.items.size()) {
            this.currentPosition = this.items.size() - 1;
        }
        this.setCurrentPosition(this.currentPosition);
    }

    /**
     * Only the width changes. The height stays as it was, and all three players are re-scaled
     * against their current video sizes.
     */
    public void setVideoWidth(int width) {
        this.videoWidth = width;
        updateAllScreenScales();
    }

    //自己定义要跳转到某一视频执行的操作
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        if (this.holders.get(this.currentPosition) == null) {
            return;
        }
        ((VideoPlayViewHolder2) this.holders.get(this.currentPosition)).videoView.start();
    }

    /**
     * Expects a holder to be registered at currentPosition.
     */
    public void seekToStart() {
        ((VideoPlayViewHolder2) this.holders.get(this.currentPosition)).videoView.seekTo(0L);
    }

    /**
     * isApproved true is treated as a current like that is being undone. For example, likes 10
     * with approved becomes 9 with myLike 0, and the other case gives 11 with myLike 1. Only the
     * item fields change, and no rows are rebound.
     */
    public void updateLikeStatus(ApprovableEntity entity) {
        for (CircleItem item : items) {
            if (item.getId().equals(entity.getId())) {
                if (entity.isApproved()) {
                    item.setMyLike(0);
                    item.setLikes(item.getLikes() - 1);
                } else {
                    item.setMyLike(1);
                    item.setLikes(item.getLikes() + 1);
                }
            }
        }
    }


    /**
     * Among items with this id, only those whose status differs from the given one are removed.
     * getStatus is unboxed for the comparison, so values are compared, not references.
     */
    public void removeItemByStatus(String id, int status) {
        Iterator<CircleItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CircleItem item = iterator.next();
            if (!item.getId().equals(id)) {
                continue;
            }
            if (item.getStatus() != status) {
                iterator.remove();
            }
        }

        notifyDataSetChanged();
        this.setCurrentPosition(this.currentPosition);
    }

    /**
     * Adds one to the comment count of every item with this id, without rebinding.
     */
    public void incrementComment(String targetId) {
        for (CircleItem item : items) {
            if (item.getId().equals(targetId)) {
                item.setComment(item.getComment() + 1);
            }
        }
    }

    /**
     * Matches on the item's user id, so every item by that user changes together. 1 - follow flips
     * 1 to 0 and 0 to 1.
     */
    public void updateFollowStatus(TimedItem entity) {
        for (CircleItem item : items) {
            if (item.getUserId().equals(entity.getId())) {
                item.setFollow(1 - item.getFollow());
            }
        }
    }

    public final void updateAllScreenScales() {
        updateScreenScale(0);
        updateScreenScale(1);
        updateScreenScale(2);
    }

    /**
     * The same 0.25 rule as the size listener, but using the size the player currently reports.
     * For example, a 1440x1920 view has a ratio of 0.75, so a 1080x1920 video (0.5625) differs by
     * 0.1875 and is cropped.
     */
    public final void updateScreenScale(int index) {
        Size size = PlayerManager.getInstance(videoKeyPrefix + index).getCurrentVideoSize();
        if (Math.abs(size.getWidth() * 1.0 / size.getHeight() - this.videoWidth * 1.0 / this.videoHeight) <= 0.25) {
            PlayerManager.getInstance(videoKeyPrefix + index).setScreenScale(ScaleType.SCALE_CENTER_CROP);
        } else {
            PlayerManager.getInstance(videoKeyPrefix + index).setScreenScale(ScaleType.DEFAULT);
        }
    }
}
