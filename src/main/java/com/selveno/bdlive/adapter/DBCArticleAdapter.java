/*
 * Shows a feed of articles, choosing a row layout for each article from its type and style. The
 * layout resource id itself serves as the view type, and onCreateViewHolder maps each layout to
 * one of four holder classes. Binding fills the title and a shared info line built from source or
 * author and publish time. It then sizes and loads pictures as the holder requires: one full-width
 * cover scaled to the picture's ratio, three equal thumbnails, or an audio cover with an optional
 * duration. Tapping an audio row logs an analytics click and plays the whole list from that row in
 * the floating player; tapping any other row opens the article by id.
 */
package com.selveno.bdlive.adapter;

import com.selveno.bdlive.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.qttrack.Article2;
import com.selveno.bdbase.qttrack.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.settings.DateFormatter;
import app.settings.ShowSettingPrefs;

import app.callback.LinkOpener;
import player.FloatPlayerManager;

import format.NumberFormatter;
import time.TimeUtil;

import app.image.GlideImageLoader;

import app.theme.ThemeAttrs;

import screen.ScreenUtil;

public class DBCArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds Article objects. It may be null, which getItemCount treats as empty.
     */
    public List articles;
    public final Context context;
    /**
     * Screen width in pixels, read once at construction; all cover widths are derived from it.
     */
    public int screenWidth;
    public final int smallRadius;
    public final int largeRadius;
    /**
     * Height-to-width ratio of each three-picture thumbnail, taken from the theme, with 0.75 when
     * unset.
     */
    public final float threePicRatio;
    public final boolean showPublishTime;
    /**
     * Both display settings are read once, so a change only takes effect in a new adapter.
     */
    public final boolean showDuration;
    public String playingId;

    public DBCArticleAdapter(Context context) {
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.smallRadius = context.getResources().getDimensionPixelSize(R.dimen.dp4);
        this.largeRadius = context.getResources().getDimensionPixelSize(R.dimen.dp6);
        this.threePicRatio = ThemeAttrs.getThemeFloat(context, R.attr.threePicRatio, 0.75f);
        this.showDuration = ShowSettingPrefs.isVideoTimeLong(context);
        this.showPublishTime = ShowSettingPrefs.isArtTime(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        // These layout ids must match those returned by getItemViewType. The small, long and video
        // layouts share the single-cover holder, and any other id falls to the no-picture holder.
        if (viewType == R.layout.dbc_article_small_pic ||
                viewType == R.layout.dbc_article_long_pic ||
                viewType == R.layout.dbc_article_video) {
            return new ArticleViewHolder(view);
        } else if (viewType == R.layout.dbc_article_three_pic) {
            return new ArticleViewHolderThree(view);
        } else if (viewType == R.layout.dbc_article_audio) {
            return new ArticleAudioViewHolder(view);
        } else {
            return new ArticleViewHolderNoPic(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Article a = (Article) articles.get(position);

        // Branches by holder class, so every layout mapped to ArticleViewHolder goes through this
        // first branch.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder vh = (ArticleViewHolder) holder;
            vh.title.setText(a.getTitle());
            vh.info.setText(buildInfoText(a));

            // Only video types and the long-picture style stretch the cover to the screen width
            // less 24 dp. The small-picture style keeps the size set in its layout.
            if (a.getType() == 2 || a.getType() == 9 || a.getStyle() == 2) {
                ViewGroup.LayoutParams lp = vh.cover.getLayoutParams();
                lp.width = screenWidth - ScreenUtil.dp2px(context, 24);
                //根据比例调整imageview尺寸
                if (a.getPicWidth() != null && a.getPicHeight() != null) {
                    // Worked in dp and cut to whole dp. At 1080 px and density 3 the width is
                    // 1008 px, which is 336 dp. A 1920x1080 picture gives 1080 * 336 / 1920 = 189 dp,
                    // which is 567 px.
                    int ow = ScreenUtil.px2dp(context, lp.width * 1f);
                    int oh = (int) (a.getPicHeight() * ow / a.getPicWidth());
                    lp.height = ScreenUtil.dp2px(context, oh);
                } else {
                    // With no picture size known, the height falls back to 16:9 of the width in
                    // whole dp: a 300 dp width gives 300 * 9 / 16 = 168 dp after truncation.
                    int ow = ScreenUtil.px2dp(context, lp.width * 1f);
                    int oh = ow * 9 / 16;
                    lp.height = ScreenUtil.dp2px(context, oh);
                }
            }

            // The small-picture style gets the smaller corner radius and matching placeholder;
            // every other style gets the larger one. Comparing through Integer.valueOf also copes
            // with a null style.
            if (Integer.valueOf(1).equals(a.getStyle())) {
                GlideImageLoader.loadFitXyImage(context,
                        a.getFirstCover(), vh.cover, R.drawable.pic_loading_r4, smallRadius);
            } else {
                GlideImageLoader.loadFitXyImage(context,
                        a.getFirstCover(), vh.cover, R.drawable.pic_loading_r6, largeRadius);
            }
            holder.itemView.setOnClickListener(v -> onNormalArticleClick(a, v));
        } else if (holder instanceof ArticleViewHolderThree) {
            ArticleViewHolderThree vh = (ArticleViewHolderThree) holder;
            vh.title.setText(a.getTitle());
            vh.info.setText(buildInfoText(a));

            // With fewer than three comma-separated paths, the remaining slots stay empty strings,
            // and those are still passed to the loader.
            String image1 = "", image2 = "", image3 = "";
            if (a.getCoverPath() != null) {
                String[] covers = a.getCoverPath().split(",");
                if (covers.length > 0) image1 = covers[0];
                if (covers.length > 1) image2 = covers[1];
                if (covers.length > 2) image3 = covers[2];
            }

            //计算图片宽高
            int itemWidth = (screenWidth - ScreenUtil.dp2px(context, 36)) / 3;
            // The three thumbnails share the width less 36 dp, and each height is the width in
            // whole dp times the ratio. At 1080 px and density 3: (1080 - 108) / 3 = 324 px, which
            // is 108 dp; times 0.75 that gives 81 dp, or 243 px.
            int itemHeight = ScreenUtil.dp2px(context, ScreenUtil.px2dp(context, itemWidth * 1f) * threePicRatio);
            ViewGroup.LayoutParams lp = vh.cover1.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            vh.cover1.setLayoutParams(lp);
            ViewGroup.LayoutParams lp2 = vh.cover2.getLayoutParams();
            lp2.width = itemWidth;
            lp2.height = itemHeight;
            vh.cover2.setLayoutParams(lp2);
            ViewGroup.LayoutParams lp3 = vh.cover3.getLayoutParams();
            lp3.width = itemWidth;
            lp3.height = itemHeight;
            vh.cover3.setLayoutParams(lp3);
            //加载图片
            GlideImageLoader.loadFitXyImage(context,
                    image1, vh.cover1, R.drawable.pic_loading_r4, smallRadius);
            GlideImageLoader.loadFitXyImage(context,
                    image2, vh.cover2, R.drawable.pic_loading_r4, smallRadius);
            GlideImageLoader.loadFitXyImage(context,
                    image3, vh.cover3, R.drawable.pic_loading_r4, smallRadius);
            holder.itemView.setOnClickListener(v -> onThreePicArticleClick(a, v));
        } else if (holder instanceof ArticleAudioViewHolder) {
            //音频文章
            ArticleAudioViewHolder vh = (ArticleAudioViewHolder) holder;
            vh.title.setText(a.getTitle());
            if (TextUtils.isEmpty(a.getFirstCover())) {
                vh.cover.setImageResource(R.drawable.pic_loading_r6);
            } else {
                GlideImageLoader.loadFitXyImage(context,
                        a.getFirstCover(), vh.cover, R.drawable.pic_loading_r6, largeRadius);
            }
            vh.info.setText(buildInfoText(a));
            // The duration shows only when it is known, nonzero and enabled in settings. The value
            // is read as milliseconds.
            if (a.getTimeLong() != null && a.getTimeLong() != 0L && showDuration) {
                vh.timeLong.setVisibility(View.VISIBLE);
                vh.timeLong.setText(TimeUtil.format(a.getTimeLong(), TimeUnit.MILLISECONDS));
            } else {
                vh.timeLong.setVisibility(View.GONE);
            }
            // The row is selected when the article's client content id equals playingId. A null
            // playingId selects none.
            holder.itemView.setSelected(a.getClientContentId().equals(playingId));
            holder.itemView.setOnClickListener(v -> onAudioArticleClick(a, v));
        } else {
            ArticleViewHolderNoPic vh = (ArticleViewHolderNoPic) holder;
            vh.title.setText(a.getTitle());
            vh.info.setText(buildInfoText(a));
            holder.itemView.setOnClickListener(v -> onNoPicArticleClick(a, v));
        }
    }

    private void onNormalArticleClick(Article a, View v) {
        LinkOpener.openArticle(a.getId(), a.getDivcol(), context);
    }

    private void onThreePicArticleClick(Article a, View v) {
        LinkOpener.openArticle(a.getId(), a.getDivcol(), context);
    }

    private void onAudioArticleClick(Article a, View v) {
        // Builds the tracking record from the article before playback starts, using a fixed page
        // name.
        Article2 a2 = new Article2();
        a2.setId(a.getId());
        a2.setAuthor(a.getAuthor());
        a2.setTitle(a.getTitle());
        a2.setType("" + a.getType());
        a2.setPublishTime(a.getPublishedTime());
        a2.setPageName("东北超");
        AnalyticsTracker.trackHomeClick(context, a2);
        // Playback carries the whole list and starts at the first element equal to the tapped
        // article.
        FloatPlayerManager.getInstance(context).playList(articles, articles.indexOf(a), true);
    }

    private void onNoPicArticleClick(Article a, View v) {
        LinkOpener.openArticle(a.getId(), a.getDivcol(), context);
    }

    public final String buildInfoText(Article a) {
        // Joins the source (or the author when the source is empty) plus a trailing space, then
        // the formatted publish time when enabled. With no source or author and the time hidden,
        // the result is empty.
        String infoStr = "";
        String source = a.getSource();
        if (source == null || TextUtils.isEmpty(source)) {
            source = a.getAuthor();
        }
        if (source != null && !TextUtils.isEmpty(source)) {
            infoStr += NumberFormatter.format(source) + " ";
        }
        if (showPublishTime) {
            infoStr += DateFormatter.formatTime(a.getPublishedTime());
        }
        return infoStr;
    }

    @Override
    public int getItemCount() {
        if (articles == null) {
            return 0;
        }
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        Article a = (Article) articles.get(position);
        // Article type is checked first: types 2 and 9 always get the video layout and type 5 the
        // audio layout, whatever their style.
        if (a.getType() == 2 || a.getType() == 9) {
            return R.layout.dbc_article_video;
        } else if (a.getType() == 5) {
            return R.layout.dbc_article_audio;
        }

        // A null style counts as 0. Like any value outside 1 to 4, it gives the no-picture layout.
        int style = a.getStyle() == null ? 0 : a.getStyle();
        int layoutId;
        switch (style) {
            case 1:
                layoutId = R.layout.dbc_article_small_pic;
                break;
            case 2:
                layoutId = R.layout.dbc_article_long_pic;
                break;
            case 3:
                layoutId = R.layout.dbc_article_three_pic;
                break;
            case 4:
                layoutId = R.layout.dbc_article_video;
                break;
            default:
                layoutId = R.layout.dbc_article_no_pic;
                break;
        }
        return layoutId;
    }

    public void setData(List articles) {
        // Stores the list reference itself, so appendArticles later adds to this same list. Null
        // is accepted.
        this.articles = articles;
        notifyDataSetChanged();
    }

    public void appendArticles(List as) {
        if (as == null) {
            return;
        }
        // Creates a list if none was set, then notifies only the inserted range, starting at the
        // old size. For example, 10 rows plus 5 new ones notifies positions 10 to 14.
        if (articles == null) {
            articles = new ArrayList<>();
        }
        int oldSize = articles.size();
        articles.addAll(as);
        notifyItemRangeInserted(oldSize, as.size());
    }

    /**
     * Holder for the single-cover layouts: small picture, long picture and video.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView info;
        public ImageView cover;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.article_title);
            this.info = itemView.findViewById(R.id.article_info);
            this.cover = itemView.findViewById(R.id.article_cover);
        }
    }

    /**
     * Holder for the three-thumbnail layout.
     */
    public static class ArticleViewHolderThree extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView info;
        public LinearLayout covers;
        public ImageView cover1;
        public ImageView cover2;
        public ImageView cover3;

        public ArticleViewHolderThree(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.article_title);
            this.info = itemView.findViewById(R.id.article_info);
            this.cover1 = itemView.findViewById(R.id.article_cover1);
            this.cover2 = itemView.findViewById(R.id.article_cover2);
            this.cover3 = itemView.findViewById(R.id.article_cover3);
            this.covers = itemView.findViewById(R.id.article_covers);
        }
    }

    /**
     * Holder for rows with only a title and the info line.
     */
    public static class ArticleViewHolderNoPic extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView info;

        public ArticleViewHolderNoPic(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.article_title);
            this.info = itemView.findViewById(R.id.article_info);
        }
    }

    /**
     * Holder for audio rows, which add a cover and a duration label.
     */
    public static class ArticleAudioViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView info;
        public ImageView cover;
        public TextView timeLong;

        public ArticleAudioViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.article_title);
            this.info = itemView.findViewById(R.id.article_info);
            this.cover = itemView.findViewById(R.id.article_cover);
            this.timeLong = itemView.findViewById(R.id.time_long);
        }
    }
}
