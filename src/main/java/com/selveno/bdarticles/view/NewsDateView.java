/*
 * A column widget with a seven-column grid of dates that carry per-day article counts, above a
 * horizontal strip of the selected day's articles. bind sizes the parts relative to a 750-wide
 * design and starts loadDates. SearchListPresenter returns the NewsDate list, from which the
 * latest day that has articles becomes the selection, and loadMonth then fetches that day's
 * articles through ArticleSearchRequest. Results are cached in articlesByDate by date string, and
 * tapping a date either reuses the cache or fetches. Both inner adapters read the outer fields
 * dates, articles, selectedDate and scale directly, so those must be set before each notify.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.NewsDateActivity;
import com.selveno.bdarticles.entity.NewsDate;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import app.article.SearchListPresenter;

import app.article.ArticleSearchRequest;

import app.image.GlideImageLoader;

import app.callback.DataCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import toast.ToastUtil;

import time.TimeFormatter;

public class NewsDateView extends LinearLayout {

    /**
     * Used by the loaders, the image loading and dimension lookups.
     */
    public Context hostContext;

    public ElementCommonTitle titleView;

    public TextView yearMonthView;

    public RecyclerView dateList;

    public RecyclerView articleList;

    public DateAdapter dateAdapter;

    public ArticleAdapter2 articleAdapter;

    /**
     * Filled from the presenter's raw list and cast item by item to NewsDate; it is null until the
     * first non-empty result.
     */
    public List<NewsDate> dates;

    /**
     * The list shown in the article strip; it is replaced by the cached list for a day, not
     * copied.
     */
    public List<Article> articles;

    public BaseImageView bgImage;

    /**
     * openMore does nothing while this is 0 or less.
     */
    public int columnId;

    public String title;

    public String coverUrl;

    /**
     * Formatted as yyyy-MM-dd when the view is built, and sent to loadByName.
     */
    public String today;

    /**
     * A yyyy-MM-dd string matched against NewsDate.getDate and the cache keys; it stays null when
     * no day has articles.
     */
    public String selectedDate;

    //0: 正序  1: 倒序
    public int sortOrder;

    //缩放值
    public double scale;

    //日期-文章map
    public Map<String, List<Article>> articlesByDate = new HashMap<>();

    /**
     * Its height is set to 385 scaled units in bind.
     */
    public RelativeLayout dateContainer;

    public NewsDateView(Context context) {
        this(context, null);
    }

    public NewsDateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains down to this one, so initView runs exactly once per instance.
     */
    public NewsDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        this.hostContext = context;
        inflate(context, R.layout.view_news_date, this);
        titleView = findViewById(R.id.news_date_title);
        yearMonthView = findViewById(R.id.news_year_month);
        dateList = findViewById(R.id.news_date_list);
        articleList = findViewById(R.id.news_date_ars);
        bgImage = findViewById(R.id.news_date_bg);
        dateContainer = findViewById(R.id.news_date_container);

        TimeFormatter formatter = new TimeFormatter();
        today = formatter.format("yyyy-MM-dd");
        // Shows the current month as of construction; picking a date does not change it.
        yearMonthView.setText(formatter.format("yyyy-MM"));

        // The lambda captures the constructor's context for openMore.
        titleView.setMoreClick(v -> openMore(context, v));

        dateAdapter = new DateAdapter();
        articleAdapter = new ArticleAdapter2();
        //一行七天 -> 七列
        dateList.setLayoutManager(new GridLayoutManager(context, 7));
        articleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));


        // Adds spacing between the date cells.
        dateList.addItemDecoration(new HoriSpaceItemDecoration(7));

        // Adds spacing between the article cards.
        articleList.addItemDecoration(new HoriSpaceItemDecoration(12));

        dateList.setAdapter(dateAdapter);
        articleList.setAdapter(articleAdapter);

    }

    //打开全部
    public final void openMore(Context ctx, View v) {
        // Opens the full list only after bind has supplied a positive column id.
        if (columnId > 0) {
            NewsDateActivity.start(ctx, columnId, title, coverUrl,sortOrder);
        }
    }

    /**
     * Created lazily on the first loadMonth and reused; its callback is the only place network
     * articles are written.
     */
    public ArticleSearchRequest monthLoader;

    //加载某日文章
    public final void loadMonth(String month, int bestCount) {

        // The loader and its callback are built once, so later calls only issue new searches.
        if (monthLoader == null) {
            monthLoader = new ArticleSearchRequest(hostContext, new ArticleSearchRequest.ArticleSearchCallback() {
                @Override
                public void onLoaded(List result,String month) {
                    //month 为日期

                    articlesByDate.put(month, result);
                    // A reply can arrive after the user has picked another day. If day A's reply
                    // comes back while day B is selected, it is only cached; the strip updates
                    // only when the key still equals selectedDate.
                    if (month.equals(selectedDate)) {
                        //正在展示的一组数据
                        articles = result;
                        articleAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // Errors are shown as a toast with the server message.
                    ToastUtil.show(msg);
                }
            });
        }


        // Passes the day's article count as bestCount, taken either from the date list or from the
        // tapped date.
        monthLoader.searchArticles(columnId, month, 1,bestCount,null);
    }

    /**
     * Created lazily on the first loadDates and reused.
     */
    public SearchListPresenter articleLoader;

    //加载日期
    public final void loadDates() {

        if (articleLoader == null) {
            articleLoader = new SearchListPresenter(hostContext, null, new DataCallback() {
                @Override
                public void onSuccess(List result) {
                    //作为日期列表数据

                    if (result.isEmpty()) {
                        // An empty result leaves dates as it was; finish then hides the view if
                        // nothing was ever stored.
                        return;
                    }
                    dates = result;

                    // The scan runs from the end and stops at the first day with articles. With
                    // counts [3, 0, 5, 0] it picks index 2 with a count of 5. Because it runs
                    // before any reversal, the choice does not depend on sortOrder.
                    int bestCount = 0;
                    //倒序查找
                    for (int i = result.size() - 1; i >= 0; i--) {
                        NewsDate date = (NewsDate) result.get(i);
                        if (date.getCount() > 0) {
                            bestCount = date.getCount();
                            selectedDate = date.getDate();
                            break;
                        }
                    }
                    // Reverses the result list in place, and dates refers to that same list.
                    if(sortOrder == 1){
                        //倒序
                        Collections.reverse(dates);
                    }
                    // Hides the view when no day in the list has a count above zero.
                    if (selectedDate == null) {
                        //本期没有一个有文章
                        NewsDateView.this.setVisibility(GONE);
                        return;
                    }

                    //刷新日期列表
                    dateAdapter.notifyDataSetChanged();

                    //加载选中日期的文章
                    loadMonth(selectedDate,bestCount);
                }

                @Override
                public void error(int code, String msg) {

                }

                // When the presenter finishes with dates still null or empty, the view is hidden.
                @Override
                public void finish() {
                    if (dates == null || dates.isEmpty()) {
                        NewsDateView.this.setVisibility(View.GONE);
                    }
                }
            });
        }

        //获取日期列表及每日文章数量
        articleLoader.loadByName(columnId, today);
    }

    //绑定数据
    public void bind(String coverUrl, String title, int columnId,int order,int width) {
        // Sizes derive from width / 750. A width of 1080 gives a scale of 1.44 and a container
        // height of (int) 554.4 = 554.
        sortOrder = order;
        scale = width/750.0;
        dateContainer.getLayoutParams().height = (int) (385*scale);
        this.title = title;
        this.coverUrl = coverUrl;
        titleView.setTitle(title);
        // A null cover leaves the background image as the layout set it.
        if (coverUrl != null) {
            GlideImageLoader.loadImageNoPlaceholder(hostContext,coverUrl,bgImage);
        }
        this.columnId = columnId;
        // Must come last, because loadDates sends columnId and today, and the adapters use scale.
        this.loadDates();
    }


    //日期容器
    public class DateAdapter extends RecyclerView.Adapter {

        /**
         * Inflates one date cell; its size is set again on every bind.
         */
        @NonNull
        @Override
        public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_date_item, parent, false);
            return new DateViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Reports no items until the first date list arrives.
            return dates == null ? 0 : dates.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindDateItem((DateViewHolder) holder, position);
        }

        public void bindDateItem(DateViewHolder holder, int position) {
            final NewsDate date = dates.get(position);
            // An 88 by 96 design cell, scaled; at a scale of 1.44 it becomes 126 by 138 px.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (88*scale),(int) (96*scale));
            holder.itemView.setLayoutParams(params);
            // The highlight is chosen by string equality with selectedDate, so each notify redraws
            // the selection.
            holder.dayContainer.setSelected(date.getDate().equals(selectedDate));
            TimeFormatter formatter = new TimeFormatter(date.getDate(), "yyyy-MM-dd");
            // "M.d" shows month and day without leading zeros.
            holder.dayView.setText(formatter.format("M.d"));
            // Prefixes the day's short weekday name from the data with 周.
            holder.weekView.setText("周" + date.getWeekShort());
            holder.itemView.setOnClickListener(v -> onDateClick(date, v));
        }

        public final void onDateClick(final NewsDate date, View v) {
            // Days with zero articles ignore taps, and the selection stays as it was.
            if (date.getCount() == 0) {
                return;
            }
            // Set before the lookup so that the loadMonth callback recognises the reply as the
            // visible day.
            selectedDate = date.getDate();
            //优先取缓存数据
            if (articlesByDate.get(selectedDate) == null) {
                //缓存中没有文章
                loadMonth(selectedDate, date.getCount());
            } else {
                //还有缓存 更新数据和列表
                articles = articlesByDate.get(selectedDate);
                // Shows the cached list at once without a new request.
                articleAdapter.notifyDataSetChanged();
            }
            //更新日期列表
            dateAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the week label, day label and the container that carries the selected state.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView weekView;
        public TextView dayView;
        public LinearLayout dayContainer;

        public DateViewHolder(View itemView) {
            super(itemView);
            weekView = itemView.findViewById(R.id.news_date_item_week);
            dayView = itemView.findViewById(R.id.news_date_item_day);
            dayContainer = itemView.findViewById(R.id.news_date_item_container);
        }
    }


    //文章
    public class ArticleAdapter2 extends RecyclerView.Adapter {

        /**
         * Inflates one article card; its size is set again on every bind.
         */
        @NonNull
        @Override
        public ArticleViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_date_art_item, parent, false);
            return new ArticleViewHolder2(view);
        }

        @Override
        public int getItemCount() {
            // Reports no items until a day's articles are set.
            return articles == null ? 0 : articles.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindArticleItem((ArticleViewHolder2) holder, position);
        }

        /**
         * Cards are 580 by 160 scaled units. The first card gets a dp6 left margin and the last a
         * dp6 right margin, so a single card gets both.
         */
        public void bindArticleItem(ArticleViewHolder2 holder, final int position) {
            final Article data = (Article) articles.get(position);
            ViewGroup.MarginLayoutParams rvLayoutParams = new RecyclerView.LayoutParams((int) (580*scale), (int) (160*scale));
            if(position == 0){
                //第一个
                rvLayoutParams.leftMargin = (int) (hostContext.getResources().getDimension(com.selveno.bdviews.R.dimen.dp6));
            }
            if(position == articles.size() - 1){
                //最后一个
                rvLayoutParams.rightMargin = (int) (hostContext.getResources().getDimension(com.selveno.bdviews.R.dimen.dp6));
            }
            holder.itemView.setLayoutParams(rvLayoutParams);
            holder.titleView.setText(data.getTitle());
            // The cover is 200 by 128 scaled units; at 1.44 that is 288 by 184 px.
            holder.coverView.getLayoutParams().width = (int) (200 * scale);
            holder.coverView.getLayoutParams().height = (int) (128 * scale);
            // The same loading image serves as both the placeholder and the error image.
            GlideImageLoader.loadImageWithErrorPlaceholder(hostContext, data.getFirstCover(), holder.coverView, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(v -> onArticleClick(data, v));
        }

        private void onArticleClick(final Article article, View view) {
            // Opening is delegated to ArticleLauncher with the host context.
            ArticleLauncher.openArticle(article,hostContext);
        }
    }


    /**
     * Holds the cover image and the title of one article card.
     */
    public static class ArticleViewHolder2 extends RecyclerView.ViewHolder {
        public CornerImageView coverView;
        public FontTextView titleView;

        public ArticleViewHolder2(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_date_art_title);
            coverView = itemView.findViewById(R.id.news_date_art_cover);
        }
    }
}
