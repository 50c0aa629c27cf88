/*
 * Binds a video list whose items live in the RemoteStreamState instance, under the dataSource
 * filter, rather than in the adapter. Three players keyed videoKeyPrefix + 0, 1 and 2 are set up
 * in the constructor. Each row uses player position % 3, so the current row and its two neighbours
 * always get different keys. Binding the row at currentPosition starts its video, binding a
 * neighbour prepares its video, and the holders map from position to bound holder lets
 * reloadVideo, pauseCurrent and setCurrentPosition reach a row outside of binding.
 */
package com.selveno.bdregioncircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.PlayerManager;

import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.views.player.BottomView;
import com.selveno.bdregioncircle.views.player.RightView;

import app.gesture2.SizeChangeListener;

import data.RemoteStreamState;

import scale.ScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.VideoPlayViewHolder> {
    public final String videoKeyPrefix;
    public final Context context;
    public final RemoteStreamState.FilterType dataSource;
    public final RemoteStreamState manager;
    public final VideoItemListener listener;
    /**
     * Starts at -1, so no row starts playing until setCurrentPosition is called.
     */
    public int currentPosition = -1;
    /**
     * A raw map with Integer keys. Calls with an int position are autoboxed to match those keys.
     */
    public Map holders = new HashMap<>();

    public int videoWidth, videoHeight;

    public VideoPlayAdapter(Context context, String videoKeyPrefix, VideoItemListener listener, RemoteStreamState.FilterType dataSource, int videoWidth, int videoHeight) {
        this.context = context;
        this.videoKeyPrefix = videoKeyPrefix;
        this.listener = listener;
        this.manager = RemoteStreamState.getInstance();
        this.dataSource = dataSource;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        initPlayers();
        setupSizeListeners();

    }

    public void appendItems(List<CircleItem> items) {
        // The count is read before adding, so it is the index of the first new item.
        int start = this.manager.getCount(dataSource);
        this.manager.addAll(items, dataSource);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return this.manager.getCount(dataSource);
    }

    @NonNull
    @Override
    public VideoPlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_play_item, parent, false);
        return new VideoPlayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoPlayViewHolder holder, int position) {
        int itemPosition = position;
        CircleItem item = this.manager.getItem(itemPosition, dataSource);

        // Three shared players are rotated by position
        BottomView bottomView = new BottomView(this.context, videoKeyPrefix + position % 3);
        bottomView.setData(item, null);
        holder.rightView.setData(item, listener);

        holder.videoView.setName(videoKeyPrefix + (position % 3));
        holder.videoView.setControlPanel(bottomView);

        // For example, with currentPosition 4, row 4 uses key 1 and starts playing. Rows 3 and 5
        // use keys 0 and 2: each gets a released player replaced by a new ExoPlayer, then is set
        // up and prepared but not started. Other rows get only a name and a panel.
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

    /**
     * Stops all three players and turns off auto-start so none starts again on its own. Unlike
     * initPlayer, it does not release them or replace their media players.
     */
    public void releaseAll() {
        PlayerManager.getInstance(videoKeyPrefix + "0").stop();
        PlayerManager.getInstance(videoKeyPrefix + "1").stop();
        PlayerManager.getInstance(videoKeyPrefix + "2").stop();

        PlayerManager.getInstance(videoKeyPrefix + "0").setAutoStart(false);
        PlayerManager.getInstance(videoKeyPrefix + "1").setAutoStart(false);
        PlayerManager.getInstance(videoKeyPrefix + "2").setAutoStart(false);
    }

    /**
     * Passes each of the three player keys, with this adapter's context, to PlayerManager.bind.
     */
    public void bindPlayers() {
        PlayerManager.bind(videoKeyPrefix + "0", this.context);
        PlayerManager.bind(videoKeyPrefix + "1", this.context);
        PlayerManager.bind(videoKeyPrefix + "2", this.context);
    }

    /**
     * The old player is released before a new ExoPlayer with the same key is installed. Auto-start
     * is turned off so the new player waits for an explicit start.
     */
    private void initPlayer(int step) {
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

    public void setupSizeListeners() {
        setupVideoSizeListener(0);
        setupVideoSizeListener(1);
        setupVideoSizeListener(2);
    }

    /**
     * Clears any orientation listener for this key and makes the aspect-ratio check run whenever
     * the player reports a new video size.
     */
    private void setupVideoSizeListener(int index) {
        PlayerManager.getInstance(videoKeyPrefix + index).setLooping(true);
        PlayerManager.getInstance(videoKeyPrefix + index).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(videoKeyPrefix + index).setVideoSizeChangedListener(new SizeChangeListener() {
            @Override
            public void onSizeChanged(int videoWidth, int videoHeight) {
                // With no known view size, the view ratio cannot be computed, so the current scale
                // is kept. For example, a 1080x1920 view has a ratio of 0.5625. A 720x1280 video
                // differs by 0 and is cropped, while a 1920x1080 video differs by about 1.21 and
                // uses DEFAULT.
                if (VideoPlayAdapter.this.videoWidth == 0 || VideoPlayAdapter.this.videoHeight == 0) {
                    return;
                }
                // Crop to fill when the video's aspect ratio is close to the view's
                if (Math.abs(videoWidth * 1.0 / videoHeight - VideoPlayAdapter.this.videoWidth * 1.0 / VideoPlayAdapter.this.videoHeight) <= 0.25) {
                    PlayerManager.getInstance(videoKeyPrefix + index).setScreenScale(ScaleType.SCALE_CENTER_CROP);
                } else {
                    PlayerManager.getInstance(videoKeyPrefix + index).setScreenScale(ScaleType.DEFAULT);
                }
            }
        });
    }

    public static class VideoPlayViewHolder extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public BottomView bottomView;
        public RightView rightView;

        public VideoPlayViewHolder(@NonNull View itemView) {
            super(itemView);

            videoView = itemView.findViewById(R.id.player);
            bottomView = itemView.findViewById(R.id.bottom_view);
            rightView = itemView.findViewById(R.id.right_view);
        }
    }

    /**
     * Only works for a row that has been bound. It swaps in a new player for that row's key and
     * prepares the item's video again without starting it.
     */
    public void reloadVideo(int position) {
        if (position < 0 || this.holders.get(position) == null) {
            return;
        }

        PlayerManager.getInstance(videoKeyPrefix + (position % 3)).release();
        PlayerManager.getInstance(videoKeyPrefix + (position % 3)).setMediaPlayer(new ExoPlayer(this.context, videoKeyPrefix + (position % 3)));
        ((VideoPlayViewHolder) this.holders.get(position)).videoView.setUp(this.manager.getItem(position, dataSource).getVideo());
        ((VideoPlayViewHolder) this.holders.get(position)).videoView.prepare();
    }

    /**
     * Only calls onSelected on the current row's right view. It does not touch the player.
     */
    public void pauseCurrent() {
        if (this.holders.get(this.currentPosition) == null) {
            return;
        }
        ((VideoPlayViewHolder) this.holders.get(this.currentPosition)).rightView.onSelected();
    }

    /**
     * Replaces only this filter's slice of the RemoteStreamState data, then rebinds every row.
     */
    public void replaceItems(List<CircleItem> items) {
        this.manager.clear(dataSource);
        this.manager.addAll(items, dataSource);
        notifyDataSetChanged();
    }

    public void removeItem(String id) {
        // The call passes only the id, with no filter.
        this.manager.remove(id);
        notifyDataSetChanged();
    }

    //自己定义要跳转到某一视频执行的操作
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        // The position is stored before the check. If the row is not bound yet, onBindViewHolder
        // starts it later because its position then equals currentPosition.
        if (this.currentPosition < 0 || this.holders.get(this.currentPosition) == null) {
            return;
        }
        ((VideoPlayViewHolder) this.holders.get(this.currentPosition)).videoView.start();
    }

    public interface VideoItemListener {
        void onItemSelected(CircleItem item);

        void onItemAction(CircleItem item);
    }
}
