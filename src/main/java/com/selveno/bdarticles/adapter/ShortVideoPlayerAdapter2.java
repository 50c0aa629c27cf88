/*
 * Drives a list of full-screen short-video players: each bound row gets a VideoView with a control
 * panel chosen by the horizontal flag, and holders maps positions to bound rows so playItem can
 * start playback directly. playingPosition starts at -1 and marks the active item. playItem closes
 * the previous read-time record, moves the position, starts the bound player if there is one and
 * opens a new record; onBindViewHolder starts the player instead when that row is bound later.
 * Read time is saved through reportReadTime, whose success callback stores the returned id, and
 * stopReadTracking and resumeReadTime close and reopen a record. panelOpen and horizontal together
 * decide whether the side view and bottom container show.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ReadTimePresenter;
import app.content.ActionLogger;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.notification.PlayerManager;
import app.service.ArticleActionApi;
import app.util2.DeviceUtil;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdarticles.view.player.BottomView;
import com.selveno.bdarticles.view.player.HorizontalBottomView;
import com.selveno.bdarticles.view.player.RightView;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import statistics.StatisticsReporter;

import app.callback.RequestCallback;

import time.TimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ShortVideoPlayerAdapter2 extends RecyclerView.Adapter<ShortVideoPlayerAdapter2.ViewHolder> {
    /**
     * Held by reference from the constructor, so addArticles and prependArticles change the
     * caller's list too.
     */
    public final List<Article> articles;
    /**
     * Maps a position to the holder last bound there; rebinding a holder moves its entry to the
     * new position.
     */
    public final Map<Integer, ShortVideoPlayerAdapter2.ViewHolder> holders = new HashMap<>();
    public int playingPosition;
    public final String playerName;
    public final boolean showFullScreen;
    public ReadTimePresenter readTimeReporter;
    public final Context context;
    /**
     * Current read-time record; its id is set only after a save succeeds, and the closing steps
     * run only when that id is present.
     */
    public ArtReadTime readTime;
    public boolean horizontal = false;
    public HorizontalListener horizontalListener;
    /**
     * Mirrors the full-screen button's selected state and hides the side view and bottom container
     * while true.
     */
    public boolean panelOpen = false;

    public ShortVideoPlayerAdapter2(List articles, String playerName, Context context, boolean showFullScreen) {
        this.articles = articles;
        this.playingPosition = -1;
        this.playerName = playerName;
        this.showFullScreen = showFullScreen;
        this.context = context;
    }

    public void addArticles(List<Article> articles) {
        if (articles == null) return;
        this.articles.addAll(articles);
        // The inserted range starts at the old size, e.g. adding 3 items to 10 notifies positions
        // 10 to 12.
        notifyItemRangeInserted(this.articles.size() - articles.size(), articles.size());
    }

    /**
     * Lets the host handle share and comment actions from the horizontal panel; both calls are
     * skipped while no listener is set.
     */
    public interface HorizontalListener {
        void onShare(Article article);

        void onComment(Article article);
    }

    public final AbsControlPanel createControlPanel(final Article article) {
        // Horizontal mode builds a HorizontalBottomView whose comment clicks reach onCommentClick
        // and whose back click calls the listener's onShare; otherwise a plain BottomView shows
        // the article.
        if (horizontal) {
            HorizontalBottomView bottomView = new HorizontalBottomView(context, playerName);
            bottomView.setData(article);
            bottomView.setCommentListener(item -> onCommentClick(item));
            bottomView.setCallback(new AbsControlPanel.PanelCallback() {
                @Override
                public void onProjectionClick() {
                }

                @Override
                public void onBackClick() {
                    if (horizontalListener != null) horizontalListener.onShare(article);
                }
            });
            return bottomView;
        } else {
            BottomView bottomView = new BottomView(context, playerName);
            bottomView.setData(article);
            return bottomView;
        }
    }

    public Article getArticle(int position) {
        // Returns null for positions outside the list, such as -1 before anything plays.
        return position >= 0 && position < articles.size() ? articles.get(position) : null;
    }

    public List<Article> getData() {
        return articles;
    }

    @Override
    public ShortVideoPlayerAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.short_video_player, parent, false);

        return new ShortVideoPlayerAdapter2.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public Article getPlayingItem() {
        return getArticle(playingPosition);
    }

    public boolean isHorizontal() {
        return this.horizontal;
    }


    /**
     * Looks up the player, side view, texts, full-screen button and bottom container once from the
     * row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public VideoView player;
        public RightView rightView;
        public TextView titleView;
        public TextView sourceView;
        public ImageView fullScreenButton;
        public LinearLayout bottomContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.player);
            rightView = itemView.findViewById(R.id.right_view);
            fullScreenButton = itemView.findViewById(R.id.full_screen_btn);
            sourceView = itemView.findViewById(R.id.source);
            titleView = itemView.findViewById(R.id.title);
            bottomContainer = itemView.findViewById(R.id.bottom_container);
        }
    }

    public final void onCommentClick(Article article) {
        if (horizontalListener != null) horizontalListener.onComment(article);
    }

    public final void onPanelToggle(ShortVideoPlayerAdapter2.ViewHolder holder, View view) {
        // panelOpen becomes the opposite of this button's selected state and is applied to this
        // row only; other rows catch up when rebound or refreshed.
        panelOpen = !holder.fullScreenButton.isSelected();
        updateHolderState(holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Article article = articles.get(position);
        AbsControlPanel controlPanel = holder.player.getControlPanel();
        // && binds tighter than ||, so the current panel is kept only when its type matches the
        // orientation, and then only its data is rebound.
        if (controlPanel instanceof HorizontalBottomView && horizontal || controlPanel instanceof BottomView && !horizontal) {
            if (controlPanel instanceof HorizontalBottomView) {
                ((HorizontalBottomView) controlPanel).setData(article);
            } else {
                ((BottomView) controlPanel).setData(article);
            }
        } else {
            holder.player.setControlPanel(createControlPanel(article));
        }
        holder.player.setName(playerName);

        // Covers playItem running before this row was bound: while the named player is idle, the
        // active row starts its own video with auto-start on.
        if ((playingPosition == position && !PlayerManager.getInstance(playerName).isPlaying())) {
            holder.player.setUp(articles.get(position).getUrl());
            PlayerManager.getInstance(playerName).setAutoStart(true);
            holder.player.start();
        }
        holder.rightView.setData(article);
        holder.titleView.setText(article.getTitle());
        holder.sourceView.setText(article.getSource());

        // INVISIBLE keeps the button's space in the layout.
        holder.fullScreenButton.setVisibility(showFullScreen ? View.VISIBLE : View.INVISIBLE);
        updateHolderState(holder);
        holder.fullScreenButton.setOnClickListener(view -> onPanelToggle(holder, view));
        // A reused row is found only at the position it now shows.
        holders.values().remove(holder);
        holders.put(position, holder);
    }

    /**
     * Closes the record only if it was saved and has an id: sets the end time, saves it and logs
     * the exit when the playing row is bound. readTime is kept so resumeReadTime can reopen it.
     */
    public void stopReadTracking() {
        if (readTime != null && readTime.getId() != null) {
            String fmStr = "yyyy-MM-dd HH:mm:ss";
            TimeFormatter formatter = new TimeFormatter();
            String time = formatter.format(fmStr);
            readTime.setEndTime(time);
            reportReadTime();
            if (holders.get(playingPosition) != null) {
                ActionLogger.logArticleAction(context, articles.get(playingPosition).getClientContentId());
                StatisticsReporter.recordArticleExit();
            }
        }
    }

    public void prependArticles(List<Article> articles) {
        if (articles == null) return;
        // New items go at the front, then the whole list redraws.
        this.articles.addAll(0, articles);
        notifyDataSetChanged();
    }

    public final void reportReadTime() {
        // The presenter is created on first use and reused for every later save.
        if (readTimeReporter == null)
            readTimeReporter = new ReadTimePresenter(context, null, new RequestCallback() {
                @Override
                public void success(Object data) {
                    // Copies the saved id into the current readTime, which lets playItem and
                    // stopReadTracking close it later.
                    updateReadTimeId((ArtReadTime) data);
                }

                @Override
                public void error(int code, String message) {

                }

                @Override
                public void finish() {

                }

                public void updateReadTimeId(ArtReadTime time) {
                    if (readTime != null) {
                        readTime.setId(time.getId());
                    }
                }
            });
        readTimeReporter.saveReadTime(readTime);
    }

    /**
     * Reopens the kept record as a new one with a fresh start time and cleared id and end time,
     * then saves it. The view is logged again when the playing row is bound.
     */
    public void resumeReadTime() {
        if (readTime != null) {
            String fmStr = "yyyy-MM-dd HH:mm:ss";
            TimeFormatter formatter = new TimeFormatter();
            String time = formatter.format(fmStr);
            readTime.setStartTime(time);
            readTime.setId(null);
            readTime.setEndTime(null);
            reportReadTime();
        }
        if (holders.get(playingPosition) != null) {
            ActionLogger.logArticleView(context, articles.get(playingPosition).getClientContentId());
            StatisticsReporter.recordArticleEnter(context, articles.get(playingPosition), "短视频页");
        }
    }

    public final void requestPlayCount(Article article) {
        if (article == null) return;
        // Marks the article read on an IO thread and observes on the main thread; every handler is
        // empty, so the response is not used.
        ArticleActionApi services = RetrofitFactory.get(context).getRetrofit().create(ArticleActionApi.class);
        services.markRead(article.getClientContentId(), article.getDivcol())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver(context) {
            @Override
            public void onData(Object o) {
                Result result = (Result) o;
                onResult(result);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onUnknownError() {
            }

            public void onResult(Result result) {
            }
        });
    }

    public final void startReadTime(Article article) {
        // A new record has no id, so this first save creates it and the success callback fills the
        // id in.
        readTime = new ArtReadTime();
        readTime.setArticleId(article.getClientContentId());
        readTime.setDeviceId(DeviceUtil.getDeviceId(context, false));
        String fmStr = "yyyy-MM-dd HH:mm:ss";
        TimeFormatter formatter = new TimeFormatter();
        String time = formatter.format(fmStr);
        readTime.setStartTime(time);
        reportReadTime();
        ActionLogger.logArticleView(context, article.getClientContentId());
        StatisticsReporter.recordArticleEnter(context, article, "短视频页");
    }

    public void playItem(int position) {
        // The old record is closed before playingPosition changes, so moving from 2 to 3 logs the
        // action for 2, then plays 3.
        if (readTime != null && readTime.getId() != null) {
            String fmStr = "yyyy-MM-dd HH:mm:ss";
            TimeFormatter formatter = new TimeFormatter();
            String time = formatter.format(fmStr);
            readTime.setEndTime(time);
            reportReadTime();
            if (holders.get(playingPosition) != null) {
                ActionLogger.logArticleAction(context, articles.get(playingPosition).getClientContentId());
                StatisticsReporter.recordArticleExit();
            }
        }
        readTime = null;
        playingPosition = position;
        ShortVideoPlayerAdapter2.ViewHolder holder = holders.get(position);
        // When the row is not bound yet, onBindViewHolder starts playback once it is.
        if (holder != null) {
            holder.player.setUp(articles.get(position).getUrl());
            holder.player.start();
            updateHolderState(holder);
        }
        // An out-of-range position still becomes playingPosition but records no play count or read
        // time.
        if (position < articles.size() && position >= 0) {
            requestPlayCount(articles.get(position));
            startReadTime(articles.get(position));
        }
    }

    public void setHorizontal(boolean horizontal) {
        // Only bound rows are refreshed here; other rows get the matching panel when
        // onBindViewHolder checks its type.
        this.horizontal = horizontal;
        for (int index = 0; index < getItemCount(); index++) {
            refreshItem(index);
        }
    }

    public void setHorizontalListener(HorizontalListener horizontalListener) {
        this.horizontalListener = horizontalListener;
    }

    public final void refreshActiveData(int position) {
        if (holders.get(position) != null) {
            // Only a horizontal panel takes the updated data; a BottomView is left as it is.
            AbsControlPanel controlPanel = Objects.requireNonNull(holders.get(position)).player.getControlPanel();
            if (controlPanel instanceof HorizontalBottomView) {
                ((HorizontalBottomView) controlPanel).setActiveData(articles.get(position));
            }
        }
    }

    public final void refreshItem(int position) {
        ShortVideoPlayerAdapter2.ViewHolder holder = holders.get(position);
        if (holder == null) return;
        // Always builds a fresh panel, unlike onBindViewHolder, which keeps a matching one.
        holder.player.setControlPanel(createControlPanel(articles.get(position)));
        holder.rightView.setVisibility(!panelOpen && !horizontal ? View.VISIBLE : View.GONE);

        // The side view gets new data only for the playing row.
        if (position == playingPosition) {
            holder.rightView.setData(articles.get(position));
        }

        holder.bottomContainer.setVisibility(!panelOpen && !horizontal ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one comment to each matching article and refreshes only its control panel, without
     * notifying the adapter.
     */
    public void onCommentAdded(String articleId) {
        for (Article article : articles) {
            if (article.getClientContentId().equals(articleId)) {
                article.setCommentNum(1 + article.getCommentNum());
                refreshActiveData(articles.indexOf(article));
            }
        }
    }

    public final void updateHolderState(ViewHolder holder) {
        // The side and bottom views show only while the panel is closed and the layout is not
        // horizontal.
        holder.fullScreenButton.setSelected(panelOpen);
        holder.rightView.setVisibility(!panelOpen && !horizontal ? View.VISIBLE : View.GONE);
        holder.bottomContainer.setVisibility(!panelOpen && !horizontal ? View.VISIBLE : View.GONE);
    }
}
