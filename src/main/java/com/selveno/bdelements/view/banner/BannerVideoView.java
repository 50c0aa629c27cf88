/*
 * Shows banners as an endlessly scrolling ViewPager2 carousel where video banners play through one
 * player kept in PlayerManager under this instance's id. Banners arrive directly through
 * bindBanners or from a BannerLoader started by bindConfig. Both paths size the container and
 * install a fresh adapter, then refreshBanners sets up the indicator points, jumps to a starting
 * page and starts auto-scroll. The adapter reports Integer.MAX_VALUE pages, maps each page to a
 * banner by position modulo the list size, and binds the player only on the selected page. A
 * Handler advances one page every five seconds and stops on touch-down, pause and release.
 */
package com.selveno.bdelements.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.BannerConfig;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.github.penfeizhou.animation.apng.APNGDrawable;

import bannerdata.BannerLoader;

import app.image.GlideImageLoader;

import app.callback.LinkOpener;

import app.notification.PlayerManager;

import app.gesture2.VideoStatusListener;

import viewevents.ViewEvents;

import java.util.List;

public class BannerVideoView extends RelativeLayout implements ViewEvents.ClickEvents {
    /**
     * Delay in milliseconds between automatic page advances, here 5000 ms.
     */
    private final long autoPlayDelay = 5 * 1000;

    private BannerAdapter2 adapter;
    private ViewPager2 viewPager;
    private LinearLayout pointContainer;
    private RelativeLayout bannerContainer;

    private BannerPoints points;
    private List<Banner> banners;
    private Context context;
    private BannerConfig config;
    private BannerLoader bannerLoader;
    /**
     * Number of banners, kept equal to banners.size(). refreshBanners and startAutoScroll read it
     * to decide whether indicator points and auto-scroll apply.
     */
    private int count = 0;
    /**
     * Adapter position of the selected page, which can be far above the banner count. Only the
     * page at this position gets the video player.
     */
    private int currentIndex;
    private int horizontalSpace;
    private int itemWidth;
    /**
     * Index of the banner whose indicator point is selected. After each page change it equals
     * currentIndex modulo the banner count.
     */
    private int realIndex;
    private String playerId;
    /**
     * Shared by all instances and incremented once per construction, so ids built in the same
     * millisecond still differ.
     */
    private static int instanceCounter;
    /**
     * True means muted. It starts true to match the player muted in init, and it is copied into
     * the volume icon's selected state whenever a video page binds.
     */
    private boolean muted = true;
    private final int bannerTagRes = R.mipmap.banner_tag_review;
    private int indicatorWidth;
    private int indicatorSpace;
    private APNGDrawable livingDrawable;

    public BannerVideoView(Context context) {
        this(context, null);
    }

    public BannerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BannerVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_banner_video, this);
        viewPager = findViewById(R.id.banner_view_pager);
        pointContainer = findViewById(R.id.ll_banner_point);
        bannerContainer = findViewById(R.id.banner_container);
        // Keeps two pages on each side bound. Those neighbours only show their cover, because
        // bindItem attaches the player to the current page alone.
        viewPager.setOffscreenPageLimit(2);
        livingDrawable = APNGDrawable.fromAsset(context, "living.png");
        horizontalSpace = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.global_horizontal_space);
        indicatorSpace = context.getResources().getDimensionPixelSize(R.dimen.dp9);

        // The timestamp and counter suffix give each instance its own player entry in PlayerManager.
        playerId = "BannerVideoView" + System.currentTimeMillis() + "_" + (instanceCounter++);
        PlayerManager.getInstance(playerId).setMediaPlayer(new ExoPlayer(context, playerId));
        PlayerManager.getInstance(playerId).setMute(true);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each selection re-enables auto start before the new page rebinds and prepares
                // its video.
                PlayerManager.getInstance(playerId).setAutoStart(true);
                final int previousIndex = currentIndex;
                currentIndex = position;
                // The previous index is captured before currentIndex changes, so both the page
                // losing the player and the page gaining it are rebound. The post defers these
                // adapter notifications until after the callback returns.
                viewPager.post(() -> notifyPageChange(previousIndex, position));
            }

            private void notifyPageChange(int previousIndex, int position) {
                adapter.notifyItemChanged(previousIndex);
                adapter.notifyItemChanged(position);
                if (points != null) {
                    // Maps the virtual page to a banner index, e.g. with 3 banners page 7 selects
                    // point 1. The list is non-empty here, because the adapter has no pages
                    // otherwise.
                    int newPosition = position % banners.size();
                    points.selectPoint(realIndex, newPosition);
                    realIndex = newPosition;
                }
            }
        });
    }

    public void bindConfig(int screenWidth, BannerConfig config) {
        applyLayout(screenWidth, config);
        loadBanners(config.getIds(), config.getRegion());
    }

    public void bindBanners(List<Banner> banners, int screenWidth, BannerConfig config) {
        if (banners == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        this.banners = banners;
        this.count = this.banners.size();

        applyLayout(screenWidth,config);
        refreshBanners();
    }

    private void applyLayout(int screenWidth,BannerConfig config){
        this.config = config;
        //设置布局属性
        itemWidth = screenWidth - horizontalSpace * 2;
        // Keeps the config's aspect ratio at the inset width. E.g. a 1080 px screen with 48 px
        // side space gives itemWidth 984, and a 750x300 config then gives 984*300/750 = 393 px
        // after the int cast.
        int height = (int) (itemWidth * config.getHeight()/config.getWidth());
        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
        layoutParams.height = height;
        bannerContainer.setLayoutParams(layoutParams);

        // A new adapter replaces the old one on each call, so the pager rebinds every page against
        // the current banners and config.
        adapter = new BannerAdapter2();
        viewPager.setAdapter(adapter);
    }

    /**
     * Creates the loader once and reuses it. onLoaded only stores the list and count; finish then
     * hides the view for a null or empty result, or else refreshes the carousel.
     */
    private void loadBanners(String ids, String region) {
        if (bannerLoader == null) {
            bannerLoader = new BannerLoader(context, new BannerLoader.Listener() {
                @Override
                public void finish() {
                    if (banners == null || banners.isEmpty()) {
                        setVisibility(GONE);
                    } else {
                        refreshBanners();
                    }
                }

                @Override
                public void onLoaded(List<Banner> banners) {
                    BannerVideoView.this.banners = banners;
                    if (BannerVideoView.this.banners != null) {
                        BannerVideoView.this.count = BannerVideoView.this.banners.size();
                    }
                }

                @Override
                public void error(int code, String msg) {

                }
            });

        }
        bannerLoader.load(ids, region);
    }

    private class BannerAdapter2 extends RecyclerView.Adapter<BannerViewHolder> {

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_video, parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            bindItem(holder, position);
        }

        private void bindItem(BannerViewHolder holder, int position) {
            // Maps the virtual position onto the real list, e.g. position 8 with 3 banners shows
            // banner 2.
            Banner banner = banners.get(position % banners.size());
            //这是点在下面，需要设置标题位置
            if (config.getIndicator() == 1) {
                // The bottom padding is indicatorWidth, which refreshBanners sets to
                // indicatorSpace for this style and to 0 when there is at most one banner.
                holder.titleContainer.setPadding(0, indicatorSpace, 0, indicatorWidth);
            }
            if (config.isShowTitle()) {
                holder.title.setVisibility(VISIBLE);
                holder.title.setText(banner.getTitle());
            } else {
                holder.title.setVisibility(GONE);
            }
            holder.titleContainer.setSelected(config.isShowTitle());

            holder.cover.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImageWithPlaceholder(context, banner.getPic(), holder.cover, com.selveno.bdviews.R.mipmap.pic_loading);

            // Only a type 1 banner on the selected page gets the player. Every other page hides
            // the player, volume and tag, so the single shared player follows the selection.
            if (banner.getType() != null && banner.getType() == 1 && position == currentIndex) {
                holder.player.setVisibility(View.VISIBLE);
                holder.player.setName(playerId);
                PlayerManager.getInstance(playerId).bindVideoView(holder.player);
                // On a playback error the cover is shown again over the player.
                PlayerManager.getInstance(playerId).setErrorListener(() -> holder.cover.setVisibility(VISIBLE));
                PlayerManager.getInstance(playerId).setVideoStatusListener(new VideoStatusListener() {
                    @Override
                    public void prepared() {

                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void start() {
                        // The cover is hidden half a second after playback starts. It is hidden
                        // only if this holder still shows the same position and that position is
                        // still selected, because the holder may have been rebound or the page
                        // changed in the meantime.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (holder.getAdapterPosition() == position && position == currentIndex) {
                                holder.cover.setVisibility(View.GONE);
                            }
                        }, 500);
                    }

                    @Override
                    public void pause() {

                    }
                });
                holder.volume.setVisibility(View.VISIBLE);
                holder.volume.setSelected(muted);
                holder.player.setUp(banner.getVideo());
                holder.player.prepare();
                holder.tag.setVisibility(View.VISIBLE);
                // A videoType of 1 puts the animated live drawable in the tag; any other value
                // uses the static tag image.
                if (banner.getVideoType() != null && banner.getVideoType()==1) {
                    // 直播
                    holder.tag.setImageDrawable(livingDrawable);
                } else {
                    holder.tag.setImageResource(bannerTagRes);
                }
            } else {
                holder.player.setVisibility(View.GONE);
                holder.volume.setVisibility(View.GONE);
                holder.tag.setVisibility(View.GONE);
            }

            // Listeners are set on every bind, replacing those left from the holder's previous
            // banner.
            holder.volume.setOnClickListener(v -> onVolumeClick(holder, v));
            holder.itemView.setOnClickListener(v -> onBannerClick(banner, v));
        }

        private void onBannerClick(Banner banner, View v) {
            LinkOpener.open(banner.getLink(), context);

        }

        /**
         * The icon's selected state means muted. Toggling it flips the flag that later binds
         * restore, and it sets the shared player's mute to match.
         */
        private void onVolumeClick(BannerViewHolder holder, View v) {
            holder.volume.setSelected(!holder.volume.isSelected());
            muted = holder.volume.isSelected();
            PlayerManager.getInstance(playerId).setMute(holder.volume.isSelected());
        }

        @Override
        public int getItemCount() {
            // With no list or an empty one the pager is empty.
            if (banners == null || banners.isEmpty()) {
                return 0;
            }
            // The huge count lets the pager keep advancing without reaching an end. bindItem maps
            // each position back to a banner by modulo.
            return Integer.MAX_VALUE;
        }
    }

    private static class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        VideoView player;
        TextView title;
        ImageView volume;
        ImageView tag;
        LinearLayout titleContainer;

        public BannerViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.image);
            player = view.findViewById(R.id.player);
            title = view.findViewById(R.id.title);
            volume = view.findViewById(R.id.volume);
            tag = view.findViewById(R.id.tag);
            titleContainer = view.findViewById(R.id.title_container);
        }
    }

    /**
     * Maps the selected page back to a banner by modulo and resumes the player only when that
     * banner is a video. Auto-scroll restarts either way.
     */
    public void resume() {
        Banner current = banners != null && !banners.isEmpty() ? banners.get(currentIndex % banners.size()) : null;
        if (current != null && current.getType() != null && current.getType() == 1) {
            PlayerManager.getInstance(playerId).resume();
        }
        startAutoScroll();
    }

    /**
     * The ViewEvents lifecycle callbacks forward to pause4, resume and release.
     */
    @Override
    public void onPause(View view) {
        pause4();
    }

    @Override
    public void onResume(View view) {
        resume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before super, so auto-scroll stops on touch-down and restarts after the finger
        // lifts or the gesture is cancelled. The event still reaches the pager.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                // 布局离开或手指抬起后，恢复自动滚动
                startAutoScroll();
                break;
            case MotionEvent.ACTION_DOWN:
                // 用户开始触摸，停止自动滚动
                stopAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRelease(View view) {
        release();
    }

    /**
     * Stops auto-scroll, releases this instance's player entry, and stops and drops the animated
     * live drawable.
     */
    public void release() {
        stopAutoScroll();
        PlayerManager.release(playerId, context);
        if (livingDrawable != null) {
            livingDrawable.stop();
            livingDrawable = null;
        }
    }

    private void refreshBanners() {
        // With zero or one banner there are no points and no bottom title padding.
        if (count <= 1) {
            pointContainer.setVisibility(GONE);
            indicatorWidth = 0;
        } else {
            pointContainer.setVisibility(VISIBLE);
            // Indicator style 1 uses full-width points and pads titles by indicatorSpace. Other
            // styles use wrap-content points and a dp7 padding.
            if (config.getIndicator() == 1) {
                points = new BannerPointsFull(context, count, itemWidth);
                LayoutParams layoutParams = (LayoutParams) pointContainer.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                indicatorWidth = indicatorSpace;
            } else {
                points = new BannerPointsRight(context, count, itemWidth);
                LayoutParams layoutParams = (LayoutParams) pointContainer.getLayoutParams();
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                indicatorWidth = getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp7);
            }
            pointContainer.removeAllViews();
            pointContainer.addView(points, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Selects only the first point, matching the starting page set below.
            for (int i = 0; i < count; i++) {
                points.setPointSelected(i == 0, i);
            }
        }
        adapter.notifyDataSetChanged();
        // Starts at page count*2, a multiple of count, so banner 0 shows first. E.g. 3 banners
        // start at page 6, since 6 % 3 = 0, which leaves earlier pages to swipe back to.
        viewPager.setCurrentItem(count * 2, false);

        startAutoScroll();
    }

    /**
     * Stops auto-scroll and pauses this instance's player.
     */
    public void pause4() {
        stopAutoScroll();
        PlayerManager.getInstance(playerId).pause();
    }

    /**
     * Created during construction, so it posts to the looper of the thread that builds the view.
     */
    private final Handler handler = new Handler();

    /**
     * Re-posts itself after each advance, so a single post keeps the carousel moving until
     * stopAutoScroll removes it.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int currentItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentItem + 1);
            // 继续延时任务
            handler.postDelayed(this, autoPlayDelay);
        }
    };

    /**
     * Removing before posting keeps only one chain of the task alive; posting twice would advance
     * the pager twice per interval. Nothing is posted before an adapter exists or with fewer than
     * two banners.
     */
    private void startAutoScroll() {
        if (adapter != null && count > 1) {
            // 移除可能存在的延时任务
            stopAutoScroll();
            // 发送延时任务
            handler.postDelayed(autoScrollTask, autoPlayDelay);
        }
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }
}
