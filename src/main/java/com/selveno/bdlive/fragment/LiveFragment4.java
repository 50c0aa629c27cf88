/*
 * Runs a live TV page: an inline player, a horizontal strip of programs, a channel row and an
 * article list inside a pull-to-refresh scroll view. restoreState parses the program list from the
 * page config JSON and picks the first program as playing. initData then sizes the views, wires
 * the adapter and a once-a-second idle-scroll check, and loads the first program's stream and the
 * channel page. Choosing a program sets playingId and then either binds a stream address already
 * cached on its Domain or fetches one through PlayableUrlLoader. The loader's callback caches the
 * result on the Domain and plays it only if that program is still selected.
 */
package com.selveno.bdlive.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.net.PlayableUrlLoader;
import app.callback.RequestCallback;
import app.live.net.Tv3PageRequest;

import config.AppConfig;
import app.image.GlideImageLoader;
import app.model3.IdItem;
import app.model3.TypedItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.settings.AppSettings;
import app.theme.ThemePrefs;
import screen.ScreenUtil;
import toast.ToastUtil;
import app.util2.AppForegroundTracker;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.FullPlayerActivity;
import com.selveno.bdlive.entity.PlayableUrl;
import com.selveno.bdlive.entity.Tv3Page;
import com.selveno.bdlive.view.BottomArticleView;
import com.selveno.bdlive.view.ChannelScrollView;
import com.selveno.bdlive.view.LiveTvView2;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment4 extends PageFragment implements OnRefreshListener {

    private LiveTvView2 playerView;
    private RecyclerView programRecycler;
    private ChannelScrollView channelScroll;
    private BottomArticleView articleView;
    /**
     * Raw list of Domain parsed in restoreState, null until then. The adapter, getPlaying and the
     * loader callback all read it, and the callback also writes stream data into its elements.
     */
    private List programs;
    private ProgramAdapter programAdapter;
    /**
     * Id of the selected program: the first program after restoreState, then whichever strip item
     * was last tapped. It decides which item shows the select mark and whether a loaded stream is
     * played.
     */
    private String playingId;
    /**
     * Ratio of screen width to a 750-unit design width, used to convert design sizes into pixels;
     * for example, a 1080 px wide screen gives 1.44, so 160 units becomes 230 px.
     */
    private double screenScale = 1;
    private PlayableUrlLoader playUrlLoader;
    /**
     * True from launching FullPlayerActivity until its result arrives; onPause passes it to the
     * player.
     */
    boolean fullPlayerOpen = false;
    private NestedScrollView scrollView;

    private CustomSmartRefreshLayout refreshLayout;
    private ElementCommonTitle channelTitle, newsTitle;

    /**
     * Written by scroll events on the main thread and read by the scheduler thread in
     * onScrollTick.
     */
    private long lastScrollTime;
    /**
     * Single-thread scheduler created in initData and shut down in onDestroy.
     */
    private ScheduledExecutorService scrollScheduler;
    private Tv3PageRequest pageLoader4;

    // Reports the page as idle once no scrolling happened for two seconds.
    private void onScrollTick() {
        // Runs on the scheduler thread, not the main thread. Once idle, it reports false again on
        // every tick, not just once.
        if(System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null) listener.onScrollStateChanged(false, this);
        }
    }

    /**
     * Each scroll event stamps the time and reports scrolling; the position arguments are unused.
     */
    private void onScrollChanged(NestedScrollView v, int x, int y, int ox, int oy) {
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) listener.onScrollStateChanged(true, this);
    }

    public static LiveFragment4 newInstance(Bundle extras) {
        LiveFragment4 fr = new LiveFragment4();
        fr.setArguments(extras);
        return fr;
    }

    /**
     * Falls back to the first program when no id matches, so the list must not be empty; onResume
     * checks this before calling.
     */
    private Domain getPlaying() {
        for (Domain domain : (List<Domain>) programs) {
            if (domain.getId().equals(playingId))
                return domain;
        }
        return (Domain) programs.get(0);
    }

    @Override
    public void onPageFinished() {
        if (refreshLayout != null)
            refreshLayout.finishRefresh();
    }

    @Override
    public void onPageLoaded() {

        // Stays 0 when playingId matches nothing, so the first program's stream is reloaded.
        int index = 0;
        for (int i = 0; programs != null && i < programs.size(); i++) {
            if (((Domain) programs.get(i)).getId().equals(playingId)) {
                index = i;
                break;
            }
        }

        // Redraws the strip so the select mark follows playingId; programAdapter is only created
        // in initData.
        programAdapter.notifyDataSetChanged();
        if (programs != null && !programs.isEmpty()) {
            loadPlayUrl(((Domain) programs.get(index)).getId(), false);
        }

        loadChannelPage();
    }

    private void openFullPlayer(String playingId) {
        // Set before launching, because the new activity covering this one triggers onPause, which
        // reads the flag.
        fullPlayerOpen = true;
        launchActivity(FullPlayerActivity.createIntent(activity, playingId, 0),
                result -> {
                    onFullPlayerResult(result);
                });
    }

    private void loadPlayUrl(String domainId, boolean auto) {
        // Created once and reused. Its callback reads the current programs and playingId when each
        // result arrives, not when the request was made.
        if (playUrlLoader == null)
            playUrlLoader = new PlayableUrlLoader(activity, this, new PlayableUrlLoader.Callback() {
                @Override
                public void onPlayableUrl(PlayableUrl url, String playId, boolean auto) {
                    // With a null result nothing is cached, so pull stays empty and the next
                    // selection of that program fetches again.
                    if (url == null) return;
                    Domain playDomain = null;
                    for (Domain domain : (List<Domain>) programs) {
                        if (domain.getId().equals(playId)) {
                            playDomain = domain;
                            String pull = "";
                            // A plain stream address is wrapped as {"m3u8": url}
                            if (url.getPlayableUrl().startsWith("{"))
                                pull = url.getPlayableUrl();
                            else {
                                try {
                                    JSONObject value = new JSONObject();
                                    value.put("m3u8", url.getPlayableUrl());
                                    pull = value.toString();
                                } catch (JSONException e) {
                                }
                            }
                            // Caching pull on the Domain lets later taps and onResume bind it
                            // directly without another request.
                            domain.setPull(pull);

                            // Maps media type tv to 0 and radio to 2, and anything else to 1.
                            // Below, playable type live maps to 0 and replay to 1, anything else
                            // to 2.
                            if ("tv".equals(url.getMediaType())) domain.setTypes(0);
                            else if ("radio".equals(url.getMediaType())) domain.setTypes(2);
                            else domain.setTypes(1);

                            if ("live".equals(url.getPlayableType())) domain.setPullType(0);
                            else if ("replay".equals(url.getPlayableType())) domain.setPullType(1);
                            else domain.setPullType(2);
                            break;
                        }
                    }

                    // A result for a program that is no longer selected is still cached but not
                    // played; for example, tapping A and then B before A's address arrives leaves
                    // only B playing.
                    if (!playId.equals(playingId))
                        return;
                    // Plays only while the fragment is in main or not hidden, and also resumed, so
                    // a background page does not start audio.
                    if (isInMain() || !isHidden()) {
                        if (isResumed()) {
                            playerView.bindDomain(playDomain, auto);
                        }
                    }
                }

                @Override
                public void error(int i, String s) {

                }

                @Override
                public void finish() {

                }

            });

        // The auto flag passed here is the one the callback receives and forwards to bindDomain;
        // taps pass true, initial loads false.
        playUrlLoader.loadPlayableUrl(domainId, auto);
    }

    private void onFullPlayerResult(ActivityResult result) {
        fullPlayerOpen = false;
        // Rebuilds the inline player after the full-screen player returns.
        playerView.setupPlayerView();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadPage();
    }

    /**
     * Main-thread EventBus handler. The null check covers events that arrive before initViews has
     * found the article view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(TypedItem typedItem) {
        if (articleView != null)
            articleView.setPlayListener(typedItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(IdItem item) {
        if (articleView != null)
            articleView.setPlayStateListener(item);
    }

    /**
     * The request is built once and reused on each refresh. Each response shows or hides the
     * channel and article sections independently.
     */
    void loadChannelPage() {
        if (pageLoader4 == null) {
            pageLoader4 = new Tv3PageRequest(activity, this, new RequestCallback() {
                public void success(Object object) {
                    showPage((Tv3Page) object);
                }

                void showPage(Tv3Page tv3Page) {
                    // A null or empty channel list hides both its title and its row.
                    if (tv3Page.getChannels() == null || tv3Page.getChannels().isEmpty()) {
                        channelTitle.setVisibility(View.GONE);
                        channelScroll.setVisibility(View.GONE);
                    } else {
                        channelTitle.setVisibility(View.VISIBLE);
                        channelScroll.setVisibility(View.VISIBLE);
                        channelScroll.setData(tv3Page.getChannels());
                    }

                    if (tv3Page.getArticles() == null || tv3Page.getArticles().isEmpty()) {
                        newsTitle.setVisibility(View.GONE);
                        articleView.setVisibility(View.GONE);
                    } else {
                        newsTitle.setVisibility(View.VISIBLE);
                        articleView.setVisibility(View.VISIBLE);
                        articleView.setArticles(-1, tv3Page.getArticles());
                    }
                }

                public void error(int code, String message) {
                    ToastUtil.show(message);
                }

                public void finish() {
                    // Ends the pull-to-refresh animation started by onRefresh.
                    refreshLayout.finishRefresh();
                }
            });
        }

        pageLoader4.requestTv3Page(pageId);

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_live4;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player, drops the EventBus registration made in restoreState and stops the
        // idle-scroll ticks.
        playerView.release();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);

        if (scrollScheduler != null) {
            scrollScheduler.shutdown();
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the player tell apart being covered by the full player from being paused for
        // another reason.
        playerView.onVisibilityChange(fullPlayerOpen);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes playback only with a non-empty program list, while in main and while the tracker
        // reports live as inactive. It reuses a cached stream address or fetches one.
        if (programs != null && !programs.isEmpty() && playerView != null && isInMain() && !AppForegroundTracker.getInstance().isLiveActive()) {
            Domain domain = getPlaying();
            if (TextUtils.isEmpty(domain.getPull()))
                loadPlayUrl(playingId, false);
            else
                playerView.bindDomain(domain, false);
        }
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);

        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        if (pageConfig != null) {
            try {
                JSONObject json = new JSONObject(pageConfig);
                // "programs" holds a JSON array encoded as a string, so it is read with getString
                // and parsed again. Entries that are not objects are skipped.
                JSONArray jsonProgram = new JSONArray(json.getString("programs"));
                // Assigned before the loop, so a missing key mid-list throws and leaves the
                // entries already parsed, without setting playingId.
                programs = new ArrayList();
                for (int i = 0; i < jsonProgram.length(); i++) {
                    if (jsonProgram.get(i) instanceof JSONObject) {
                        JSONObject item = jsonProgram.getJSONObject(i);
                        Domain domain = new Domain();
                        domain.setId(item.getString("id"));
                        domain.setName(item.getString("title"));
                        // The cover URL fills both back and cover; the strip loads its image from
                        // back.
                        domain.setBack(item.getString("cover"));
                        domain.setCover(item.getString("cover"));

                        programs.add(domain);
                    }
                }

                if (!programs.isEmpty()) playingId = ((Domain) programs.get(0)).getId();

            } catch (JSONException t) {
                Log.e(simpleClassName, "config parse errpr: ", t);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();

        int ww = ScreenUtil.getScreenWidth(activity);
        // For example, on a 750 px wide screen the scale is exactly 1.
        screenScale = ww / 750.0;
        // Player width is the screen width minus the horizontal margin on each side.
        playerView.fitAspectRatio(ww - 2 * activity.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.global_horizontal_space));

        // Uses a small fixed top margin unless tv4 is enabled, offline mode is on and
        // savedStateFlag is not -1. In that case, three margins are scaled from design units.
        if (!AppConfig.getInstance().isTv4Enabled() || !AppSettings.offlineMode || savedStateFlag == -1) {
            ((LinearLayout.LayoutParams) playerView.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12);
        } else {
            ((LinearLayout.LayoutParams) playerView.getLayoutParams()).topMargin = (int) (160 * screenScale);
            ((LinearLayout.LayoutParams) programRecycler.getLayoutParams()).topMargin = (int) (16 * screenScale);
            ((LinearLayout.LayoutParams) channelTitle.getLayoutParams()).topMargin = (int) (48 * screenScale);
        }

        playerView.setFullListener(s -> {
            openFullPlayer(s);
        });

        programAdapter = new ProgramAdapter();
        programRecycler.setAdapter(programAdapter);

        int hSpace = getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp3);
        programRecycler.addItemDecoration(new HoriSpaceItemDecoration(hSpace));
        programRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        // Seeded so the first ticks do not report idle before any scrolling; idle is reported only
        // after 2 s without a scroll.
        lastScrollTime = System.currentTimeMillis();
        scrollScheduler = Executors.newScheduledThreadPool(1);
        // First tick after 1 s, then 1 s after each tick finishes.
        scrollScheduler.scheduleWithFixedDelay(() -> onScrollTick(), 1, 1, TimeUnit.SECONDS);
        scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, x, y, ox, oy) -> onScrollChanged(v, x, y, ox, oy)
        );

        refreshLayout.setOnRefreshListener(this);

        // Starts loading the first program's stream with auto false, matching playingId as set in
        // restoreState.
        if (programs != null && !programs.isEmpty()) loadPlayUrl(((Domain) programs.get(0)).getId(), false);

        loadChannelPage();

    }

    @Override
    public void setInMain(boolean in) {
        super.setInMain(in);

        // Leaving main tells the player it is not visible. Entering main while resumed and live is
        // not active asks the player to request authorisation if needed.
        if (!in) {
            if (playerView != null) playerView.onVisibilityChange(false);
        } else if (isResumed() && !AppForegroundTracker.getInstance().isLiveActive() && playerView != null) playerView.requestAuthIfNeeded(false);
    }

    @Override
    public void initViews(View view) {

        this.playerView = view.findViewById(R.id.tv_player);
        this.programRecycler = view.findViewById(R.id.program_scroll);
        this.channelScroll = view.findViewById(R.id.channel_scroll);
        this.articleView = view.findViewById(R.id.bottom_arts);
        this.scrollView = view.findViewById(R.id.scroll);
        this.refreshLayout = view.findViewById(R.id.refresh);
        this.channelTitle = view.findViewById(R.id.channel_title);
        this.newsTitle = view.findViewById(R.id.news_title);

        channelScroll.setSpecialPage(false);
    }

    /**
     * Reads the outer programs and playingId directly, so any change to them needs a notify call
     * to show.
     */
    private class ProgramAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Item type 1 selects the alternate item layout; any other value selects the default
            // one.
            View view = LayoutInflater.from(parent.getContext()).inflate(AppConfig.getInstance().getTv4ItemType() == 1 ? R.layout.v4_parogram_item2 : R.layout.v4_parogram_item, parent, false);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ProgramViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return programs == null ? 0 : programs.size();
        }

        public void bindItem(ProgramViewHolder holder, int position) {

            Domain domain = (Domain) programs.get(position);

            RecyclerView.LayoutParams llp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Only the first and last items get the outer margin. The others are reset to 0,
            // because recycled holders keep the margins of their previous position.
            if (position == 0)
                llp.leftMargin = getResources().getDimensionPixelSize(AppConfig.getInstance().getTv4ItemType() == 1 ? com.selveno.bdviews.R.dimen.dp6 : com.selveno.bdviews.R.dimen.dp10);
            else llp.leftMargin = 0;
            if (position == programs.size() - 1)
                llp.rightMargin = getResources().getDimensionPixelSize(AppConfig.getInstance().getTv4ItemType() == 1 ? com.selveno.bdviews.R.dimen.dp6 : com.selveno.bdviews.R.dimen.dp10);
            else llp.rightMargin = 0;

            // Type 0 items are sized in design units; for example, at scale 1.44 the container is
            // 305 by 180 px and the cover 288 by 162 px.
            if (AppConfig.getInstance().getTv4ItemType() == 0) {
                holder.container.getLayoutParams().width = (int) (212 * screenScale);
                holder.container.getLayoutParams().height = (int) (125 * screenScale);

                holder.cover.getLayoutParams().width = (int) (200 * screenScale);
                holder.cover.getLayoutParams().height = (int) (113 * screenScale);
            }

            // The mark's selected state follows the dark theme; its visibility marks the playing
            // program.
            holder.selectMark.setSelected(ThemePrefs.isDarkTheme(activity));
            holder.selectMark.setVisibility(domain.getId().equals(playingId) ? View.VISIBLE : View.GONE);
            holder.nameText.setText(domain.getName());
            GlideImageLoader.loadImageWithErrorPlaceholder(activity, domain.getBack(), holder.cover, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(
                    v -> {
                        onItemClick(domain, v);
                    }
            );
        }

        private void onItemClick(Domain domain, View v) {
            // playingId is updated before loading so the loader callback's current-program check
            // accepts this result.
            playingId = domain.getId();
            if (TextUtils.isEmpty(domain.getPull()))
                loadPlayUrl(domain.getId(), true);
            else
                playerView.bindDomain(domain, true);

            // Moves the select mark from the old program to the new one.
            programAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the item's cover, name, select mark and container views, which bindItem sets up for
     * each position.
     */
    private static class ProgramViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView cover;
        public FontTextView nameText;
        public BaseImageView selectMark;
        public RelativeLayout container;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.v4_program_item_cover);
            this.nameText = itemView.findViewById(R.id.v4_program_item_name);
            this.selectMark = itemView.findViewById(R.id.v4_program_item_select);
            this.container = itemView.findViewById(R.id.v4_program_item_container);
        }
    }

}
