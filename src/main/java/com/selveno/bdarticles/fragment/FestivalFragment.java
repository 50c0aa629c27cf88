/*
 * Shows a two-column staggered list of videos for one channel, narrowed by up to four tag chips
 * and a year drop-down, with pull-to-refresh and paging as the user scrolls. restoreState parses
 * the saved JSON config into the channel id, the year list and the tag list, and initData wires
 * the views and starts the first refresh. onPageLoaded then fills the chip labels, loads filter
 * content into the container and requests page 1 through loadVideos. loadVideos and loadFilters
 * each use a flag to allow one request at a time; the flag is cleared by that loader's finish
 * callback, and onResume restarts any load still flagged. A one-thread scheduler polls the time of
 * the last scroll to report the idle state to the listener.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoLoadingAdapter;
import com.selveno.bdlive.entity.ArtListParam;
import com.selveno.bdarticles.entity.TagData;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.article.ArtListLoader;
import loader.FilterLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import screen.ScreenUtil;

public class FestivalFragment extends ElementBaseFragment implements View.OnClickListener, OnRefreshListener, LoadingRecyclerView.LoadListener, NestedScrollLayout.ScrollListener {
    /**
     * Tag chips parsed from the config's "filters" array; only the first four get a chip, and chip
     * N maps to index N-1.
     */
    public final List<TagData> filterTags = new ArrayList<>();
    /**
     * Year choices parsed from the config's "years" array, with ALL_YEARS placed first;
     * YearAdapter binds one row per entry.
     */
    public final List<TagData> yearTags = new ArrayList<>();
    // Tag id "0000" stands for "all years"
    public final TagData ALL_YEARS = new TagData("0000", "全部");
    /**
     * One-based page number sent with the next list request; reloadVideos resets it to 1 and each
     * non-empty response advances it by one.
     */
    public int page = 1;
    public int pageSize = 11;
    public FontTextView tagFilter1;
    public FontTextView tagFilter2;
    public FontTextView tagFilter3;
    public FontTextView tagFilter4;
    public LinearLayout yearFilter;
    public FontTextView yearText;
    public ImageView yearIcon;
    public LoadingRecyclerView videoList;
    public CustomSmartRefreshLayout refreshLayout;
    public RelativeLayout yearSelectContainer;
    public RecyclerView dateList;
    public YearAdapter yearAdapter;
    /**
     * Text size in sp for the selected year row, converted from a pixel dimension in initData;
     * tagTextSize below is used for unselected rows.
     */
    public float yearTextSize;
    public float tagTextSize;
    public TagData selectedTag;
    public TagData selectedYear;
    /**
     * Set while a list request runs so that loadVideos refuses a second one; cleared in the
     * loader's finish callback or in onResume.
     */
    public boolean listLoading;
    /**
     * Same guard for filter requests; cleared in finish, in attachFilters and in onResume.
     */
    public boolean filterLoading;
    public ArtListLoader dataLoader;
    public FilterLoader filterLoader;
    public LoadingView loadingView;
    public LinearLayout container;
    public List loadedFilters;
    /**
     * Wall-clock milliseconds of the last scroll, written on the UI thread by both scroll
     * callbacks and read on the scheduler thread by autoRefresh.
     */
    public long lastScrollTime;
    /**
     * Created and started in initData and shut down in onDestroy.
     */
    public ScheduledExecutorService scheduler;
    public ShortVideoLoadingAdapter videoAdapter;
    public NestedScrollLayout nestedScroll;

    // Reports the idle state once nothing has scrolled for two seconds
    private void autoRefresh() {
        // Runs every second on the scheduler thread, so the listener is called off the UI thread.
        // With the last scroll at 10000 ms, the check at 12000 gives exactly 2000 and does not
        // fire, while the one at 13000 does; it then fires again on every later tick until a
        // scroll updates lastScrollTime.
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, FestivalFragment.this);
            }
        }
    }

    public static FestivalFragment newInstance(Bundle arguments) {
        FestivalFragment fragment = new FestivalFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called when a year row is tapped. It rebinds every row so the highlight moves, closes the
     * drop-down and marks the year filter as active unless the "all years" entry was chosen. It
     * then reloads from page 1 with the new year.
     */
    private void setSelectYear(TagData tagData) {
        selectedYear = tagData;
        yearText.setText(tagData.getTagName());
        yearAdapter.notifyDataSetChanged();
        yearSelectContainer.setVisibility(View.GONE);
        yearFilter.setSelected(!"0000".equals(selectedYear.getTagId()));
        yearIcon.setSelected(false);
        reloadVideos();
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onPageLoaded() {
        // Labels come from the tags parsed in restoreState. The load-more state is set to idle
        // before the filter and page-1 requests start.
        updateFilterTexts();
        yearAdapter.notifyDataSetChanged();
        videoList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loadFilters();
        reloadVideos();
    }

    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        // The null check covers a call made before initViews has run. autoRefresh starts the
        // pull-to-refresh animation, which leads to onRefresh and then loadPage.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll events from the outer NestedScrollLayout are handled like those from the inner
        // list: the time is stamped and the scrolling state is reported.
        if (elementHelper != null) {
            elementHelper.getListener().onScroll();
        }
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadPage();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_festival;
    }

    /**
     * Resets to page 1 before requesting. If a request is already running, loadVideos returns
     * without starting one, but page is still left at 1.
     */
    public final void reloadVideos() {
        page = 1;
        loadVideos();
    }

    /**
     * Returns false when a request is already running, which onLoadMore passes back to the list.
     * The loader is created on the first call and its callback is reused for every later request.
     */
    public final boolean loadVideos() {
        if (listLoading) {
            return false;
        }
        listLoading = true;
        if (dataLoader == null) {
            dataLoader = new ArtListLoader(activity, new ArtListLoader.ArtListCallback() {
                @Override
                public void onLoaded(List data, boolean isRefresh, int totalCount, long serverTime) {
                    // A null result leaves the list and the load-more state unchanged.
                    if (data == null) {
                        return;
                    }
                    // A refresh replaces the whole list and jumps to the top only when there is
                    // something to show; otherwise the page is appended.
                    if (isRefresh) {
                        videoAdapter.setArticles(data);
                        if (!data.isEmpty()) {
                            videoList.scrollToPosition(0);
                        }
                    } else {
                        videoAdapter.addArticles(data);
                    }
                    // A non-empty page moves to the next page and keeps loading more enabled. For
                    // example, page 1 returning 11 items sets page to 2, while an empty page 3
                    // sets STATE_END and leaves page at 3.
                    if (!data.isEmpty()) {
                        page++;
                        videoList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                    } else {
                        videoList.setCanLoadMore(LoadingRecyclerView.STATE_END);
                    }
                }

                @Override
                public void error(int status, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                    listLoading = false;
                    refreshLayout.finishRefresh();
                }
            });
        }
        ArtListParam param = new ArtListParam();
        param.setChannelid(secondaryPageId);
        param.setPage(page);
        param.setSize(pageSize);
        // The selected chip's id comes first, then the year id unless it is the "0000" all-years
        // entry. For example, chip "t1" with year "y2" gives ["t1","y2"] and the adapter receives
        // "t1,y2"; no chip with all years gives an empty list and "".
        List<String> tagids = new ArrayList<>();
        if (selectedTag != null) {
            tagids.add(selectedTag.getTagId());
        }
        if (selectedYear != null && !"0000".equals(selectedYear.getTagId())) {
            tagids.add(selectedYear.getTagId());
        }
        param.setTagids(tagids);
        videoAdapter.setTagids(String.join(",", tagids));
        videoAdapter.setPlayOptions(true, page);
        dataLoader.fetchFeed(param);
        return true;
    }

    /**
     * Returns at once while a filter request is running. On success, the container's children are
     * replaced by views that attachFilters renders from the returned list.
     */
    public final void loadFilters() {
        if (filterLoading) {
            return;
        }
        filterLoading = true;
        if (filterLoader == null) {
            filterLoader = new FilterLoader(0, activity, new FilterLoader.FilterCallback() {
                @Override
                public void onFiltersLoaded(List filters) {
                    loadedFilters = filters;
                    container.removeAllViews();
                    attachFilters();
                }

                @Override
                public void onFiltersEmpty() {
                    // An empty filter result ends the refresh animation as failed.
                    refreshLayout.finishRefresh(false);
                }

                @Override
                public void error(int status, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                    loadingView.hide();
                    filterLoading = false;
                    refreshLayout.finishRefresh();
                }
            });
        }
        filterLoader.load(String.valueOf(pageId));
    }

    @Override
    public boolean onLoadMore() {
        return loadVideos();
    }

    /**
     * Position runs from 1 to 4 and exactly one chip ends up selected, replacing any earlier tag.
     * Chips without a matching entry in filterTags are hidden by updateFilterTexts, so a shown
     * chip always has index position-1 in range.
     */
    public final void selectFilter(int position) {
        tagFilter1.setSelected(position == 1);
        tagFilter2.setSelected(position == 2);
        tagFilter3.setSelected(position == 3);
        tagFilter4.setSelected(position == 4);
        selectedTag = filterTags.get(position - 1);
        reloadVideos();
    }

    /**
     * Chip N gets a label only when filterTags holds at least N entries; otherwise it is hidden.
     * The year control is hidden when no years were parsed; otherwise its label shows the
     * all-years text.
     */
    public final void updateFilterTexts() {
        if (!filterTags.isEmpty()) {
            tagFilter1.setText(filterTags.get(0).getTagName());
        } else {
            tagFilter1.setVisibility(View.GONE);
        }
        if (filterTags.size() > 1) {
            tagFilter2.setText(filterTags.get(1).getTagName());
        } else {
            tagFilter2.setVisibility(View.GONE);
        }
        if (filterTags.size() > 2) {
            tagFilter3.setText(filterTags.get(2).getTagName());
        } else {
            tagFilter3.setVisibility(View.GONE);
        }
        if (filterTags.size() > 3) {
            tagFilter4.setText(filterTags.get(3).getTagName());
        } else {
            tagFilter4.setVisibility(View.GONE);
        }
        if (!yearTags.isEmpty()) {
            yearText.setText("全部");
        } else {
            yearFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the chip that is already selected clears the tag filter and reloads; tapping any
        // other chip switches the filter to it.
        if (v == tagFilter1) {
            if (tagFilter1.isSelected()) {
                selectedTag = null;
                tagFilter1.setSelected(false);
                reloadVideos();
            } else {
                selectFilter(1);
            }
        } else if (v == tagFilter2) {
            if (tagFilter2.isSelected()) {
                selectedTag = null;
                tagFilter2.setSelected(false);
                reloadVideos();
            } else {
                selectFilter(2);
            }
        } else if (v == tagFilter3) {
            if (tagFilter3.isSelected()) {
                selectedTag = null;
                tagFilter3.setSelected(false);
                reloadVideos();
            } else {
                selectFilter(3);
            }
        } else if (v == tagFilter4) {
            if (tagFilter4.isSelected()) {
                selectedTag = null;
                tagFilter4.setSelected(false);
                reloadVideos();
            } else {
                selectFilter(4);
            }
        } else if (v == yearFilter) {
            // Toggles the drop-down. While it is open the year control is highlighted; on closing,
            // the highlight stays only if a specific year is chosen.
            if (yearSelectContainer.getVisibility() == View.VISIBLE) {
                yearSelectContainer.setVisibility(View.GONE);
                yearFilter.setSelected(selectedYear == null ? false : !"0000".equals(selectedYear.getTagId()));
                yearIcon.setSelected(false);
            } else {
                yearSelectContainer.setVisibility(View.VISIBLE);
                yearFilter.setSelected(true);
                yearIcon.setSelected(true);
            }
        } else if (v == yearSelectContainer) {
            yearSelectContainer.setVisibility(View.GONE);
            yearFilter.setSelected(selectedYear == null ? false : !"0000".equals(selectedYear.getTagId()));
            yearIcon.setSelected(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the idle polling so autoRefresh no longer calls the listener after the fragment is
        // destroyed.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A filter load still flagged as running is restarted together with the list load, and the
        // refresh animation is ended first. Otherwise only a flagged list load is restarted.
        if (filterLoading) {
            filterLoading = false;
            listLoading = false;
            refreshLayout.finishRefresh();
            loadFilters();
            loadVideos();
        } else if (listLoading) {
            listLoading = false;
            loadVideos();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw JSON config that restoreState parses.
        outState.putString("config", pageConfig);
    }

    /**
     * Clears the filter flag and ends the refresh as successful as soon as the filters are
     * rendered, before the loader's finish callback runs.
     */
    public final void attachFilters() {
        renderAndFocus(container, loadedFilters);
        filterLoading = false;
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Each array is read as a string and re-parsed, and entries that are not JSON objects are
        // skipped. Any exception stops parsing silently and keeps what was already added. For
        // example, a failure at the third year leaves ALL_YEARS plus the first two years.
        if (pageConfig != null) {
            try {
                JSONObject jsonObject = new JSONObject(pageConfig);
                if (jsonObject.has("channelId")) {
                    secondaryPageId = jsonObject.getInt("channelId");
                }
                if (jsonObject.has("years")) {
                    yearTags.clear();
                    yearTags.add(ALL_YEARS);
                    selectedYear = ALL_YEARS;
                    JSONArray array = new JSONArray(jsonObject.getString("years"));
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) != null && array.get(i) instanceof JSONObject) {
                            JSONObject tag = array.getJSONObject(i);
                            TagData tagData = new TagData();
                            tagData.setTagId(tag.getString("tagId"));
                            tagData.setTagName(tag.getString("year"));
                            yearTags.add(tagData);
                        }
                    }
                }
                if (jsonObject.has("filters")) {
                    filterTags.clear();
                    JSONArray array = new JSONArray(jsonObject.getString("filters"));
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) != null && array.get(i) instanceof JSONObject) {
                            JSONObject tag = array.getJSONObject(i);
                            TagData tagData = new TagData();
                            tagData.setTagId(tag.getString("tagId"));
                            tagData.setTagName(tag.getString("tagName"));
                            filterTags.add(tagData);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void initData() {
        super.initData();
        yearTextSize = ScreenUtil.px2sp(activity, getResources().getDimension(com.selveno.bdviews.R.dimen.font_size_20sp));
        tagTextSize = ScreenUtil.px2sp(activity, getResources().getDimension(com.selveno.bdviews.R.dimen.font_size_14sp));
        page = 1;
        updateFilterTexts();
        videoAdapter = new ShortVideoLoadingAdapter(activity);
        // Two vertical columns. The item animator is turned off before the adapter is attached.
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoList.setItemAnimator(null);
        videoList.setupStaggeredLayout(layout, videoAdapter);
        videoList.setLoadListener(this);
        dateList.setLayoutManager(new LinearLayoutManager(activity));
        yearAdapter = new YearAdapter();
        dateList.setAdapter(yearAdapter);
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // The first check runs one second after start, and each later check runs one second after
        // the previous one ends.
        scheduler.scheduleWithFixedDelay(() -> autoRefresh(), 1, 1, TimeUnit.SECONDS);
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, FestivalFragment.this);
                }
            }
        });
        nestedScroll.setListener(this);
        refreshLayout.setOnRefreshListener(this);
        tagFilter1.setOnClickListener(this);
        tagFilter2.setOnClickListener(this);
        tagFilter3.setOnClickListener(this);
        tagFilter4.setOnClickListener(this);
        yearFilter.setOnClickListener(this);
        yearSelectContainer.setOnClickListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View contentView) {
        tagFilter1 = contentView.findViewById(R.id.festival_tag_filter1);
        tagFilter2 = contentView.findViewById(R.id.festival_tag_filter2);
        tagFilter3 = contentView.findViewById(R.id.festival_tag_filter3);
        tagFilter4 = contentView.findViewById(R.id.festival_tag_filter4);
        yearFilter = contentView.findViewById(R.id.festival_year_filter);
        yearText = contentView.findViewById(R.id.festival_year_text);
        yearIcon = contentView.findViewById(R.id.festival_year_icon);
        videoList = contentView.findViewById(R.id.festival_video_list);
        refreshLayout = contentView.findViewById(R.id.festival_video_refresh);
        yearSelectContainer = contentView.findViewById(R.id.festival_year_select_container);
        dateList = contentView.findViewById(R.id.festival_video_date_list);
        loadingView = contentView.findViewById(R.id.loading);
        container = contentView.findViewById(R.id.container);
        nestedScroll = contentView.findViewById(R.id.scroll);
    }

    /**
     * Reads yearTags and selectedYear directly from the fragment. Any change to either needs
     * notifyDataSetChanged, as done in setSelectYear and onPageLoaded.
     */
    public class YearAdapter extends RecyclerView.Adapter<YearViewHolder> {
        @NonNull
        @Override
        public YearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.year_selector_item, parent, false);
            return new YearViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull YearViewHolder holder, int position) {
            TagData item = yearTags.get(position);
            // Compares by reference, so selectedYear matches only the same instance held in
            // yearTags; restoreState sets it to ALL_YEARS, which is also the first entry.
            boolean preSelected = selectedYear == item;
            holder.preLine.setVisibility(preSelected ? View.VISIBLE : View.GONE);
            holder.afterLine.setVisibility(preSelected ? View.VISIBLE : View.GONE);
            if (preSelected) {
                holder.title.setTextSize(yearTextSize);
            } else {
                holder.title.setTextSize(tagTextSize);
            }
            holder.title.setText(item.getTagName());
            // Each row selects its own year, which rebinds all rows and reloads the list.
            holder.itemView.setOnClickListener((v) -> setSelectYear(item));
        }

        @Override
        public int getItemCount() {
            return yearTags.size();
        }
    }

    /**
     * Holds the year label and the two lines that frame the selected row.
     */
    public static class YearViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public View preLine;
        public View afterLine;

        public YearViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.year_text);
            preLine = itemView.findViewById(R.id.select_pre_line);
            afterLine = itemView.findViewById(R.id.select_after_line);
        }
    }
}
