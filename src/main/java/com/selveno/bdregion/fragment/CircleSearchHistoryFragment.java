/*
 * Builds the search landing screen: up to ten saved keywords as removable chips, a grid of six
 * suggested keywords, and a four-tab pager whose pages are empty fragments. initData reads views
 * and padding that initViews sets, so initViews has to run first. Saved keywords are read from and
 * written to HistoryStore under "search" and "list", and removing a chip rewrites the whole stored
 * list. Taps on a chip or a suggestion pass the keyword to the ItemSelectListener. The
 * clear_history button toggles edit mode, which shows the delete marks and the clear-all button.
 */
package com.selveno.bdregion.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.HistoryStore;
import com.selveno.bdregion.R;
import com.selveno.bdregion.view.SearchHistoryView;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollGridView;
import com.selveno.bdviews.others.WarpLinearLayout;
import com.selveno.bdviews.text.FontTextViewWithBold;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import search.CommendSearchAdapter;

public class CircleSearchHistoryFragment extends BaseFragment implements View.OnClickListener {
    public BaseImageView clearHistoryButton;
    public WarpLinearLayout historyContainer;
    public SmartTabLayout tabLayout;
    public TextView refreshButton;
    public NoScrollGridView commendGrid;
    public ViewPager viewPager;
    /**
     * Holds one empty Fragment for each tab title.
     */
    public List pageFragments;
    public String[] tabTitles;
    public TextView clearAllButton;
    public ItemSelectListener listener;
    public CommendSearchAdapter commendAdapter;
    /**
     * Must equal a tab title. createTabView compares titles with it to choose the image tab.
     */
    public final String localRankTitle = "本地热榜";
    //    清除按钮编辑模式
    public boolean editMode = false;
    /**
     * Can hold more than ten entries, but rebuildHistory shows only the first ten.
     */
    public List<String> historyKeywords;
    /**
     * Tracks the chips now in historyContainer so that edit mode can reach each one. Every rebuild
     * empties it.
     */
    public List<SearchHistoryView> historyViews;

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_search_history;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        clearHistoryButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        // Registered before setViewPager below, so the tabs it builds come from createTabView.
        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(container, position, adapter));
        pageFragments = new ArrayList();
        tabTitles = new String[]{"本地热榜", "用户榜", "热门视频", "热门直播"};
        // One empty Fragment per title, so the pager is there for the tab strip and its pages show
        // nothing.
        for (String title : tabTitles) {
            pageFragments.add(new Fragment());
        }
        QuickFragmentPageAdapter pageAdapter = new QuickFragmentPageAdapter(getChildFragmentManager(), pageFragments, tabTitles);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setViewPager(viewPager);
        // The anonymous TypeToken subclass keeps the List<String> type for Gson. A null result,
        // when nothing is stored, is replaced by an empty list just below.
        historyKeywords = HistoryStore.load(activity, "search", "list", new TypeToken<List<String>>() {
        });
        if (historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        historyViews = new ArrayList<>();
        // false matches editMode starting off, so chips start without delete marks.
        rebuildHistory(false);
        commendAdapter = new CommendSearchAdapter(activity);
        commendGrid.setAdapter(commendAdapter);
        commendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = (String) commendAdapter.getItem(position);
                listener.onItemSelected(keyword);
            }
        });
        // AdapterView keeps a single item click listener, so this one replaces the listener set
        // just above. Only this null-checked version runs.
        commendGrid.setOnItemClickListener((parent, view, position, id) -> {
            String keyword = (String) commendAdapter.getItem(position);
            if (listener != null) {
                listener.onItemSelected(keyword);
            }
        });
        refreshCommendSearch();
    }

    public void setListener(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    @Override
    public void initViews(View root) {
        clearHistoryButton = root.findViewById(R.id.clear_history);
        historyContainer = root.findViewById(R.id.history_search);
        tabLayout = root.findViewById(R.id.tablayout);
        refreshButton = root.findViewById(R.id.refresh);
        commendGrid = root.findViewById(R.id.commend_search);
        viewPager = root.findViewById(R.id.view_pager);
        clearAllButton = root.findViewById(R.id.clear_all);
        // 11dp converted to pixels. createTabView reads it, so it must be set before the tabs are
        // built in initData.
        padding = ScreenUtil.dp2px(activity, 11);
    }

    public final View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        CharSequence pageTitle = adapter.getPageTitle(position);
        // A null title becomes "" and so takes the text-tab branch.
        String title = pageTitle != null ? pageTitle.toString() : "";
        if (localRankTitle.equals(title)) {
            BaseImageView imageView = new BaseImageView(activity);
            imageView.setImageResource(R.drawable.local_rand);
            imageView.setPadding(padding, 0, padding, 0);
            // Width is 75dp plus padding on both sides, and height is 18dp. At density 2, padding
            // is 22px, so the tab is 150 + 44 = 194px wide and 36px high.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dp2px(activity, 75) + padding * 2, ScreenUtil.dp2px(activity, 18)));
            return imageView;
        } else {
            FontTextViewWithBold button = new FontTextViewWithBold(activity);
            button.setText(title);
            button.setFontBold(true);
            button.setPadding(padding, 0, padding, 0);
            button.setTextSize(16);
            int id = R.color.search_tab_text;
            // Uses a ColorStateList, so the text color can vary with the view's state.
            button.setTextColor(ResourcesCompat.getColorStateList(getResources(), id, activity.getTheme()));
            return button;
        }
    }

    public int padding;

    /**
     * [重新读取搜索历史]<br>
     */
    public void loadHistory() {
        // Re-reads the same store keys that initData uses, then redraws the chips without delete
        // marks.
        historyKeywords = HistoryStore.load(activity, "search", "list", new TypeToken<List<String>>() {
        });
        rebuildHistory(false);
    }

    /**
     * [刷新推荐搜索]<br>
     */
    public final void refreshCommendSearch() {
//        刷新其实就是随机生成一些关键词
        List<String> items = new ArrayList();
        int j;
        // Always produces six keywords. Each is the fixed prefix followed by Random.nextInt(),
        // which can be negative, for example "推荐搜索-42".
        for (j = 0; j < 6; j++) {
            String keyword = "推荐搜索" + new Random().nextInt();
            items.add(keyword);
        }
        // Replaces everything the grid shows.
        commendAdapter.setData(items);
    }

    public interface ItemSelectListener {
        void onItemSelected(String keyword);
    }

    /**
     * Each new chip adds itself to historyViews, so the edit-mode toggle in onClick can reach it.
     */
    public final View createHistoryView(final String keyword, boolean deleteVisible) {
        final SearchHistoryView historyView = new SearchHistoryView(activity);
        historyView.bind(keyword, new SearchHistoryView.RemoveListener() {
            @Override
            public void remove(String keyword) {
                // List.remove(Object) drops only the first equal keyword, so a duplicate stays.
                historyKeywords.remove(keyword);
                historyViews.remove(historyView);
                // The stored list is cleared and then saved again whole from the remaining
                // keywords.
                HistoryStore.clear(activity, "search", "list");
                HistoryStore.save(activity, "search", historyKeywords, "list");
                // Rebuilds with delete marks shown, so the chips stay in delete mode after a
                // removal. The rebuild also empties and refills historyViews.
                rebuildHistory(true);
            }
        });
        historyView.setDeleteVisible(deleteVisible);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                点击搜索
                listener.onItemSelected(keyword);
            }
        });
        // rebuildHistory empties this list before it creates chips, so the list holds only the
        // chips now on screen.
        historyViews.add(historyView);
        return historyView;
    }

    public final void rebuildHistory(boolean deleteVisible) {
//        最多展示10个结果
        int N = 10;
        List<String> searcher;
        if (historyKeywords.size() > N) {
            // subList is a view backed by historyKeywords, not a copy.
            searcher = historyKeywords.subList(0, N);
        } else {
            searcher = historyKeywords;
        }
        // Both the container and the tracking list are emptied first, so chips are not doubled.
        historyContainer.removeAllViews();
        historyViews.clear();
        for (String keyword : searcher) {
            View searchItem = createHistoryView(keyword, deleteVisible);
            historyContainer.addView(searchItem);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_history) {
            // Flips editMode, shows or hides clear-all to match, and sets the delete mark on every
            // chip now shown.
            if (editMode == true) {
                editMode = false;
                clearAllButton.setVisibility(View.GONE);
                for (SearchHistoryView historyView : historyViews) {
                    historyView.setDeleteVisible(false);
                }
            } else {
                editMode = true;
                clearAllButton.setVisibility(View.VISIBLE);
                for (SearchHistoryView historyView : historyViews) {
                    historyView.setDeleteVisible(true);
                }
            }
        } else if (v.getId() == R.id.refresh) {
            refreshCommendSearch();
        } else if (v.getId() == R.id.clear_all) {
            // Empties the store, the keywords and the chips. editMode is not changed, so the
            // clear-all button stays visible.
            HistoryStore.clear(activity, "search", "list");
            historyKeywords.clear();
            historyViews.clear();
            historyContainer.removeAllViews();
        }
    }
}
