/*
 * A bottom-anchored dialog that lists the articles held by ArticleSessionPlayerService and marks
 * the one being played. The service pushes each new list through the listener set in initViews,
 * which replaces the data and turns load-more on or off; reaching the list's end asks the service
 * for more. The host reports progress through updatePlaying, which redraws only the old and new
 * playing rows, and reports load results through showLoading and onDataLoaded. Row taps and retry
 * presses go back through AudioMenuListener. The adapter reads the dialog's articles, playingIndex
 * and playPercent fields directly at bind time.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.service.ArticleSessionPlayerService;
import com.selveno.bdbase.entity.Article;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.text.FontTextViewWithBold;

import java.util.List;
import java.util.concurrent.TimeUnit;

import time.TimeUtil;

public class AudioMenuDialog extends BaseDialog implements View.OnClickListener {
    public Context context;
    public LoadingRecyclerView listView;
    public ImageView hideButton;
    public AudioListAdapter adapter;
    public List articles;
    public LoadingView loadingView;
    public NetErrView errorView;
    /**
     * The row whose position equals this is drawn as playing. show and onDataLoaded scroll to it
     * only when it lies within the list.
     */
    public int playingIndex;
    public int playPercent;
    public AudioMenuListener listener;

    public interface AudioMenuListener {

        void onItemClick(int pos);

        void onRetry();
    }

    public AudioMenuDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_audio_menu);
        initWindow(true, Gravity.BOTTOM);
        listView = findViewById(R.id.audio_list);
        hideButton = findViewById(R.id.audio_menu_hide_btn);
        loadingView = findViewById(R.id.audio_list_loading);
        errorView = findViewById(R.id.audio_list_err_view);
        hideButton.setOnClickListener(this);
        // Starts in the loading state, so the list accepts load-more until the service reports
        // otherwise.
        listView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
        adapter = new AudioListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setupLinearLayout(layoutManager, adapter);
        // Makes this dialog the service singleton's article listener, so each list the service
        // sends rebinds these rows.
        ArticleSessionPlayerService.getInstance().setArticleListener((articles, canLoadMore) -> onArticlesUpdated(articles, canLoadMore));
        // Reaching the end of the list asks the service for more articles; the results come back
        // through the listener above.
        listView.setLoadListener(() -> {
            ArticleSessionPlayerService.getInstance().loadArticles(false);
            return true;
        });
        // Tapping the error view is passed on to onRetry, but only when a listener has been set.
        errorView.setClickListener(() -> onRetryClick());
    }

    /**
     * Replaces the whole list, then sets whether more can be loaded from the flag the service
     * sends with it.
     */
    public final void onArticlesUpdated(List articles, boolean canLoadMore) {
        setData(articles);
        setLoadMoreEnabled(canLoadMore);
    }

    public final void onRetryClick() {
        if (listener != null) {
            listener.onRetry();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Maps the flag onto the list's two states: true allows more loading, false marks the end.
        listView.setCanLoadMore(enabled ? LoadingRecyclerView.STATE_LOADING : LoadingRecyclerView.STATE_END);
    }

    @Override
    public void onClick(View view) {
        if (view == hideButton) {
            // hide keeps the dialog instance, so it can be shown again with its list intact.
            hide();
        }
    }

    /**
     * Keeps the list reference as given and rebinds every row, since the adapter reads this field
     * on each bind.
     */
    public void setData(List<Article> articles) {
        this.articles = articles;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(AudioMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Scrolls after showing so the playing row is on screen. An index outside 0..size-1 leaves
        // the scroll position unchanged.
        super.show();
        if (listView != null) {
            if (playingIndex < articles.size() && playingIndex >= 0) {
                listView.scrollToPosition(playingIndex);
            }
        }
    }

    /**
     * Detaches the adapter from the list; the dialog's data fields stay as they are.
     */
    public void releaseList() {
        if (listView != null) {
            listView.setAdapter(null);
            listView.destroyDrawingCache();
        }
    }

    public void showLoading() {
        loadingView.show();
    }

    /**
     * Both outcomes hide the loading view. Success also hides the error view and scrolls to the
     * playing row when it is in range; failure shows the error view.
     */
    public void onDataLoaded(boolean success) {
        if (success) {
            if (listView != null) {
                if (playingIndex < articles.size() && playingIndex >= 0) {
                    listView.scrollToPosition(playingIndex);
                }
            }
            errorView.setVisibility(View.GONE);
            loadingView.hide();
        } else {
            errorView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
    }

    public void updatePlaying(int index, int percent) {
        // Does nothing when neither value has changed. Otherwise it notifies both the previous and
        // the new row, so the old highlight clears and the new one appears. Moving from row 2 at
        // 40% to row 3 at 0% rebinds rows 2 and 3; a percent change on the same row rebinds that
        // row twice.
        if (percent != playPercent || index != playingIndex) {
            int oldIndex = playingIndex;
            playingIndex = index;
            playPercent = percent;
            if (adapter != null) {
                adapter.notifyItemChanged(oldIndex);
                adapter.notifyItemChanged(playingIndex);
            }
        }
    }

    public static class AudioItemHolder extends RecyclerView.ViewHolder {
        public ImageView playingIcon;
        public FontTextViewWithBold titleView;
        public TextView timeView;
        public TextView percentView;
        /**
         * The animated playing indicator is loaded only when needed and stays with the holder
         * until the holder is recycled.
         */
        public APNGDrawable playingDrawable;

        public AudioItemHolder(View itemView) {
            super(itemView);
            playingIcon = itemView.findViewById(R.id.audio_menu_playing_icon);
            titleView = itemView.findViewById(R.id.audio_menu_title);
            timeView = itemView.findViewById(R.id.audio_menu_time_long);
            percentView = itemView.findViewById(R.id.audio_menu_play_percent);
        }
    }

    public class AudioListAdapter extends LoadingRecyclerView.LoadingAdapter {

        @Override
        public int getDataCount() {
            // A null list counts as empty.
            return articles == null ? 0 : articles.size();
        }

        @Override
        public int getDataItemViewType(int pos) {
            return R.layout.audio_menu_item;
        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
            return new AudioItemHolder(view);
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            if (viewHolder instanceof AudioItemHolder) {
                Article article = (Article) articles.get(pos);
                AudioItemHolder holder = (AudioItemHolder) viewHolder;
                holder.titleView.setText(article.getTitle());
                holder.timeView.setText(TimeUtil.formatDuration(article.getTimeLong(), TimeUnit.MILLISECONDS));
                // A row is marked playing only when its position equals playingIndex. The other
                // branch resets every playing-related view, so a reused holder shows nothing left
                // over.
                boolean isPlaying = playingIndex == pos;
                if (isPlaying) {
                    if (holder.playingDrawable == null) {
                        holder.playingDrawable = APNGDrawable.fromAsset(context, "audio_playing.png");
                    }
                    holder.playingIcon.setImageDrawable(holder.playingDrawable);
                } else {
                    holder.playingIcon.setImageDrawable(null);
                }
                holder.playingIcon.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                holder.titleView.setSelected(isPlaying);
                holder.titleView.setFontBold(isPlaying);
                holder.percentView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                if (isPlaying) {
                    // Shows the played percent after a fixed prefix, so 35 shows as "已播35%".
                    holder.percentView.setText("已播" + playPercent + "%");
                } else {
                    holder.percentView.setText("");
                }
                // The holder is passed instead of pos, so a click reports the holder's position at
                // the moment of the tap.
                holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
            }
        }

        public final void handleItemClick(RecyclerView.ViewHolder holder, View v) {
            if (listener != null) {
                // getAbsoluteAdapterPosition returns RecyclerView.NO_POSITION if the holder has no
                // position at that moment.
                listener.onItemClick(holder.getAbsoluteAdapterPosition());
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            super.onViewRecycled(viewHolder);
            if (viewHolder instanceof AudioItemHolder) {
                AudioItemHolder holder = (AudioItemHolder) viewHolder;
                if (holder.playingDrawable != null) {
                    holder.playingDrawable.stop();
                    holder.playingDrawable = null;
                }
                if (holder.playingIcon != null) {
                    holder.playingIcon.setImageDrawable(null);
                }
            }
        }
    }

}
