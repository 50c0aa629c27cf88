/*
 * Runs a program-schedule page that fetches the page's broadcast dates, shows them in a horizontal
 * date strip, and for the selected date loads an article list plus one video URL into an inline
 * player. initViews binds the views, then initData wires adapters, the player, scroll tracking and
 * pull-to-refresh before calling loadProgramDates(null). A successful date load resets the
 * selection to index 0 and calls loadArticles. That call stores videoUrl and articles, and it
 * starts playback only while `active` is true. Lifecycle callbacks pause the player registered
 * under `tag` and clear `active`, and a one-thread scheduler reports scroll idleness to the
 * inherited `listener`.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ProgramDate;
import com.selveno.bdarticles.entity.ProgramDateData;
import com.selveno.bdarticles.entity.ProgramDateResult;
import com.selveno.bdarticles.view.ProgramMonthView;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import app.article.ProgramDatePresenter;
import app.article.ProgramResultPresenter;
import app.image.GlideImageLoader;
import app.net.ApiConfig;
import app.notification.PlayerManager;
import app.theme.WindowUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.callback.RequestCallback;
import toast.ToastUtil;
import time.TimeFormatter;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import webbridge.PageAddresses;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 节目单页
 */
public class ProgramFragment extends PageFragment implements View.OnClickListener, OnRefreshListener {
    public VideoView videoView;
    public RecyclerView articleList;
    public RecyclerView dateSelector;

    public DateAdapter dateAdapter;
    public ArticleAdapter2 articleAdapter;

    /**
     * Filled only by a successful loadProgramDates; null before that, which DateAdapter treats as
     * empty. showCalendar reads it unchecked, but the calendar button gets its click listener only
     * after a load has assigned a non-empty list.
     */
    public List<ProgramDate> programDates;
    /**
     * Replaced wholesale on each loadArticles success; ArticleAdapter2 reads this field directly
     * and must be notified after it changes.
     */
    public List<Article> articles;
    /**
     * Both presenters are created lazily on first use and then reused, so their callbacks keep
     * writing into this fragment.
     */
    public ProgramDatePresenter articleLoader;
    public ProgramResultPresenter dateListLoader;
    public ProgramMonthView monthView;

    // 日期选择组件
    public LinearLayout calendarButton;

    /**
     * Index into programDates of the highlighted date; reset to 0 on every date-list load and
     * bounds-checked in showCalendar.
     */
    public int selectedIndex = 0;
    public int videoWidth;

    public String minDate;
    public String maxDate;
    /**
     * Set by loadArticles or by tapping a video article; playVideo compares it with the player's
     * current data to choose between resume and restart.
     */
    public String videoUrl;

    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    /**
     * True from onPageResume until a pause, stop, detach or setInMain(false); data that arrives
     * while it is false is stored but does not start playback.
     */
    public boolean active = false;
    /**
     * Shared key that ties the VideoView, its ControlPanel and the PlayerManager instance
     * together; every player call in this class passes it.
     */
    public final String tag = getClass().getSimpleName();

    public CustomSmartRefreshLayout refreshLayout;

    /**
     * Needs videoView from initViews. The size listener it installs ignores the reported video
     * dimensions and always applies the fixed width computed here.
     */
    private void initVideoPlayer() {
        videoWidth = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 32);
        videoView.setName(tag);
        // On leaving full screen, the window flags are restored through exitFullScreen.
        videoView.setChangeScreenListener(
                () -> exitFullScreen());
        ControlPanel controlPanel = new ControlPanel(activity, tag);
        PlayerManager.getInstance(tag).setVideoSizeChangedListener((mWidth, mHeight) -> onVideoSizeChanged(mWidth, mHeight));
        controlPanel.hideBackButton();
        controlPanel.hideProjectionButton();
        videoView.setControlPanel(controlPanel);
    }


    /**
     * Returns quietly if the fragment is no longer attached; otherwise it drops the full-screen
     * flag, then re-applies the light status bar and a transparent status-bar colour in that
     * order.
     */
    private void exitFullScreen() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowUtils.setLightStatusBarFullscreen(activity);
        WindowUtils.setStatusBarColor(activity, com.selveno.bdviews.R.color.trans_0);
    }

    // 保持 16:9 的显示比例
    private void onVideoSizeChanged(int mWidth, int mHeight) {
        // Height is derived with integer division, e.g. a width of 984 gives 984*9/16 = 553 (553.5
        // truncated).
        videoView.resize(videoWidth, videoWidth * 9 / 16);
    }

    public static ProgramFragment newInstance(Bundle args) {
        ProgramFragment fragment = new ProgramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until a URL is known. The same URL resumes the existing player; a different one
     * builds a fresh ExoPlayer and starts from the beginning.
     */
    private void playVideo() {
        if (videoView == null || videoUrl == null) {
            return;
        }
        if (videoUrl.equals(videoView.getData())) {
            PlayerManager.getInstance(tag).resume();
        } else {
            // The previous media player is released before a new one is installed under the same
            // tag.
            PlayerManager.getInstance(tag).release();
            PlayerManager.getInstance(tag).setMediaPlayer(new ExoPlayer(activity, tag));
            videoView.setUp(videoUrl);
            videoView.start();
        }
    }

    /**
     * 滑动处理
     */
    private void startScrollTracking() {
        // Starting the clock now means the first idle report comes only after two quiet seconds.
        lastScrollTime = System.currentTimeMillis();
        // Any earlier scheduler is shut down so that only one polling task runs.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // The first check runs after one second, then one second after each check finishes.
        scheduler.scheduleWithFixedDelay(() -> refreshIfIdle(), 1, 1, TimeUnit.SECONDS); // 每秒调用一次
        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event refreshes the timestamp and reports scrolling=true to the
                // listener.
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, ProgramFragment.this);
                }
            }
        });
    }

    // 超过 2 秒未滑动时通知停止滑动
    public final void refreshIfIdle() {
        if (System.currentTimeMillis() - lastScrollTime > 2000 && listener != null) {
            listener.onScrollStateChanged(false, this);
        }
    }


    /**
     * The month view is built once; its month range comes from minDate/maxDate as they are at that
     * moment and is not updated by later loads.
     */
    public final void showCalendar() {
        if (monthView == null) {
            monthView = new ProgramMonthView(activity, pageId);
            TimeFormatter minFormatter = new TimeFormatter(minDate, "yyyy-MM-dd");
            TimeFormatter maxFormatter = new TimeFormatter(maxDate, "yyyy-MM-dd");
            monthView.setDateRange(minFormatter.format("yyyy-MM"), maxFormatter.format("yyyy-MM"));
            // Picking a day reloads the date list for that date string, which also replaces the
            // article list.
            monthView.setListener(selectedDate -> {
                loadProgramDates(selectedDate);
            });
        }
        // Preselects the currently highlighted date when the index is valid.
        if (selectedIndex >= 0 && selectedIndex < programDates.size()) {
            ProgramDate programDate = programDates.get(selectedIndex);
            monthView.setSelectedDate(
                    programDate.getYearNum(),
                    programDate.getMonthNum(),
                    programDate.getDayNum());
        }
        monthView.show();
    }

    /**
     * Blocks sharing when closeShare is 1. Type 3 shares the article's own URL; types 2 and 9,
     * type 12, and every other type each use a different share address, all with id and divcol
     * query parameters.
     */
    private void shareArticle(Article article) {
        if (article == null || activity == null) {
            return;
        }
        if (article.getCloseShare() == 1) {
            ToastUtil.show("本文章不允许分享");
            return;
        }
        String path = "";
        if (article.getType() == 3) {
            path = article.getUrl();
        } else if (article.getType() == 2 || article.getType() == 9) {
            path = "https://" + ApiConfig.getInstance().getUrl()
                    + PageAddresses.getShareVideoAddress() + "?id=" + article.getClientContentId()
                    + "&divcol=" + article.getDivcol();
        } else if (article.getType() == 12) {
            path = "https://" + ApiConfig.getInstance().getUrl()
                    + PageAddresses.getShortShareAddress() + "?id=" + article.getClientContentId()
                    + "&divcol=" + article.getDivcol();
        } else {
            path = "https://" + ApiConfig.getInstance().getUrl()
                    + PageAddresses.getShareAddress() + "?id=" + article.getClientContentId()
                    + "&divcol=" + article.getDivcol();
        }
        // Abstracts longer than 21 characters become their first 20 plus an ellipsis, e.g. 25
        // characters become 20 + "…". An abstract of exactly 21 characters is kept whole, and a
        // null abstract passes through as null.
        String content = article.getAbstracts() != null && article.getAbstracts().length() > 21 ?
                article.getAbstracts().substring(0, 20) + "…" : article.getAbstracts();
        String picPath = article.getWxShareImg();
        // The popup is created on first share and reused afterwards.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity);
        }
        sharePopup.setShareData(article.getTitle(), path, content, picPath);
        sharePopup.show(activity.getWindow());
    }

    public SharePopupWindow sharePopup;

    @Override
    public void onPageLoaded() {
        // Reloads the date list from the default range (null date).
        loadProgramDates(null);
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh(); // 关闭刷新
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through the inherited loadPage. The spinner is closed either in
        // onPageFinished or in loadArticles' finish callback.
        loadPage();
    }

    /**
     * Binds rows from the fragment's `articles` field; a tap plays videos inline and opens
     * everything else.
     */
    public class ArticleAdapter2 extends RecyclerView.Adapter<ArticleHolder> {

        @Override
        public ArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.program_art_item, parent, false);
            return new ArticleHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ArticleHolder holder, int position) {
            final Article article = articles.get(position);
            holder.title.setText(article.getTitle());
            // Only the hour and minute of the publish time are shown.
            TimeFormatter formatter = new TimeFormatter(article.getPublishedTime());
            holder.time.setText(formatter.format("HH:mm"));
            // Hides the button with the same closeShare == 1 rule that shareArticle enforces.
            holder.shareButton.setVisibility(article.getCloseShare() == 1 ? View.GONE : View.VISIBLE);
            holder.shareButton.setOnClickListener(v -> onShareClicked(article, v));
            // The loading image serves as both placeholder and error image.
            GlideImageLoader.loadImageWithErrorPlaceholder(activity, article.getFirstCover(), holder.cover, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(v -> onArticleClicked(article, v));
        }

        // 文章点击事件处理
        private void onArticleClicked(Article article, View v) {
            if (article.isVideo()) {
                videoUrl = article.getUrl();
                playVideo();
            } else {
                ArticleLauncher.openArticle(article, activity);
            }
        }

        private void onShareClicked(Article article, View v) {
            shareArticle(article);
        }

        @Override
        public int getItemCount() {
            if (articles == null) {
                return 0;
            }
            return articles.size();
        }
    }


    /**
     * Binds the date strip; the selected row is marked through the view's selected state, e.g.
     * month 3 and day 7 show as "3.7".
     */
    public class DateAdapter extends RecyclerView.Adapter<DateHolder> {

        @Override
        public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.program_date_item, parent, false);
            return new DateHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DateHolder holder, int position) {
            final ProgramDate date = programDates.get(position);
            holder.label.setText(date.getMonthNum() + "." + date.getDayNum());
            holder.itemView.setSelected(position == selectedIndex);
            holder.itemView.setOnClickListener(v -> onDateClicked(holder, date, v));
        }

        // 日期点击事件
        public final void onDateClicked(DateHolder holder, ProgramDate date, View v) {
            selectedIndex = holder.getAbsoluteAdapterPosition();
            loadArticles(date.getId());
            notifyDataSetChanged();
            dateSelector.scrollToPosition(selectedIndex);
        }

        @Override
        public int getItemCount() {
            if (programDates != null) {
                return programDates.size();
            }
            return 0;
        }
    }

    /**
     * Each call issues a new request through one shared presenter. On success the URL and list are
     * replaced and the player starts only if `active`; finish closes the refresh spinner.
     */
    public final void loadArticles(int programDateId) {

        if (articleLoader == null) {
            articleLoader = new ProgramDatePresenter(activity, this, new RequestCallback<ProgramDateData>() {
                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void success(ProgramDateData result) {
                    videoUrl = result.getUrl();
                    articles = result.getArticles();
                    articleAdapter.notifyDataSetChanged();
                    if (active) {
                        playVideo();
                    }
                }

                @Override
                public void finish() {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(); // 关闭刷新
                    }
                }
            });
        }
        articleLoader.loadProgramDate(programDateId);
    }

    /**
     * A null date asks for the default range. A non-null date that does not parse as yyyy-MM-dd is
     * dropped without a request or message.
     */
    public final void loadProgramDates(String ym) {
        if (ym != null && new TimeFormatter(ym, "yyyy-MM-dd").getDate() == null) {
            return;
        }
        if (dateListLoader == null) {
            dateListLoader = new ProgramResultPresenter(activity, this, new RequestCallback<ProgramDateResult>() {
                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void success(ProgramDateResult result) {
                    // An empty or missing list leaves the dates, selection and articles from
                    // before untouched.
                    if (result.getList() == null || result.getList().isEmpty()) {
                        return;
                    }
                    minDate = result.getMin();
                    maxDate = result.getMax();
                    programDates = result.getList();
                    // The selection returns to the first date, and that date's articles are
                    // requested immediately.
                    selectedIndex = 0;
                    dateAdapter.notifyDataSetChanged();
                    dateSelector.scrollToPosition(0);
                    loadArticles(programDates.get(0).getId());
                    // The calendar becomes clickable only once a date list with bounds has loaded.
                    calendarButton.setOnClickListener(ProgramFragment.this);
                }

                @Override
                public void finish() {
                }
            });
        }
        dateListLoader.loadProgramResult(pageId, ym);
    }

    /**
     * Caches the four views of one article row.
     */
    public static class ArticleHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView time;
        public ImageView shareButton;

        public ArticleHolder(@NonNull View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.program_art_cover);
            this.title = itemView.findViewById(R.id.program_art_title);
            this.time = itemView.findViewById(R.id.program_art_time);
            this.shareButton = itemView.findViewById(R.id.program_art_share);
        }
    }

    /**
     * Caches the label of one date chip.
     */
    public static class DateHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public DateHolder(@NonNull View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.date);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_program;
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
    }

    @Override
    public void initData() {
        super.initData();
        // reverseLayout=true puts position 0 at the end edge of the strip, so the first date
        // starts at that edge and later dates extend away from it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true);
        dateSelector.setLayoutManager(linearLayoutManager);
        dateAdapter = new DateAdapter();
        dateSelector.setAdapter(dateAdapter);
        dateSelector.addItemDecoration(new HoriSpaceItemDecoration(20));
        articleList.setLayoutManager(new LinearLayoutManager(activity));
        articleAdapter = new ArticleAdapter2();
        articleList.setAdapter(articleAdapter);
        articleList.addItemDecoration(new DividerLine(activity, getResources().
                getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp16)));
        // The adapters must exist before loadProgramDates, because its success callback notifies
        // them.
        initVideoPlayer();
        startScrollTracking();
        refreshLayout.setOnRefreshListener(this);
        loadProgramDates(null);
    }

    @Override
    public void initViews(View fragmentView) {
        // initData dereferences these views, so it depends on this having run first.
        videoView = fragmentView.findViewById(R.id.video_view);
        dateSelector = fragmentView.findViewById(R.id.date_selector);
        articleList = fragmentView.findViewById(R.id.article_list);
        calendarButton = fragmentView.findViewById(R.id.calendar_btn);
        refreshLayout = fragmentView.findViewById(R.id.refresh_layout);
        videoView.setName(tag);
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        if (!inMain) {
            PlayerManager.getInstance(tag).pause();
            active = false;
        }
    }

    @Override
    public void onPageResume() {
        // Marks the page active first so playVideo and later data loads may start playback.
        active = true;
        playVideo();
    }

    @Override
    public void onClick(View v) {
        if (v == calendarButton) {
            showCalendar();
        }
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(tag).pause();
        active = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        PlayerManager.getInstance(tag).pause();
        active = false;
        super.onStop();
    }

    @Override
    public void onDetach() {
        PlayerManager.getInstance(tag).pause();
        active = false;
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDetach();
    }
}
