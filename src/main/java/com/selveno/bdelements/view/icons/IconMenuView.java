/*
 * Splits an icon list into pages of columns times lines items, one GridView page each, and shows
 * them in a ViewPager sized to the number of rows actually used. setData rebuilds the page views
 * and dots, resets to the first page and notifies the adapter. The page-change listener moves the
 * enabled state from the old dot to the new one, using currentPage to remember which dot is
 * enabled.
 */
package com.selveno.bdelements.view.icons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.IconMenuAdapter;

import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Icon;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.image.BaseImageView;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用ViewPager分页显示图标菜单，多于一页时显示指示点。
 */
public class IconMenuView extends LinearLayout {
    private final Context context;
    private Icon icon;
    private boolean showTitle;
    private boolean showIconTitle;
    private ElementCommonTitle titleView;
    private LinearLayout pointContainer;
    private ViewPager pager;
    /**
     * Index of the page whose dot is enabled, used by onPageSelected to disable the old dot.
     */
    private int currentPage = 0;
    private List<View> pages = new ArrayList<>();
    /**
     * Count reported by the adapter, set in setData to match the pages list.
     */
    private int pageCount = 0;
    private PagerAdapter pagerAdapter;

    public IconMenuView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_icon_menu_pager, this);
        titleView = findViewById(R.id.title);
        pointContainer = findViewById(R.id.ll_banner_point);
        pager = findViewById(R.id.icon_pager);
        pager.setOverScrollMode(OVER_SCROLL_NEVER);
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which is
                // needed because setData replaces all page views.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pointContainer.getChildAt(i).setEnabled(true);
                pointContainer.getChildAt(currentPage).setEnabled(false);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private View createPage(List<IconItem> items) {
        View page = View.inflate(context, R.layout.element_icon_menu, null);
        GridView iconGrid = page.findViewById(R.id.icon_list);
        iconGrid.setNumColumns(icon.getColumnCount());
        iconGrid.setAdapter(new IconMenuAdapter(context, items, showIconTitle));
        return page;
    }

    /**
     * Dots are 4 dp squares; only the first starts enabled and without a margin, and the others
     * get a 4 dp left gap, so the first page is shown as selected.
     */
    private View createPoint(int position) {
        BaseImageView view = new BaseImageView(context);
        view.setBackgroundResource(R.drawable.selector_point);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtil.dp2px(context, 4),
                ScreenUtil.dp2px(context, 4)
        );
        if (position != 0) {
            params.leftMargin = ScreenUtil.dp2px(context, 4);
            view.setEnabled(false);
        }
        view.setLayoutParams(params);
        return view;
    }

    public void setData(Icon icon) {
        this.icon = icon;
        showTitle = icon.getShowTitle() == 1;
        showIconTitle = icon.isShowIconTitle();
        List<IconItem> items = icon.getItems();
        int lineHeight = context.getResources().getInteger(showIconTitle ?
                R.integer.iconViewLineHeight
                : R.integer.iconViewLineHeightNoText);
        ViewGroup.LayoutParams pagerParams = pager.getLayoutParams();
        // Rows actually used, capped at lineCount, e.g. 10 items in 4 columns give ceil(2.5)=3,
        // capped to 2 when lineCount is 2.
        int lines = (int) Math.ceil((items.size() * 1.0 / icon.getColumnCount()));
        lines = Math.min(lines, icon.getLineCount());
        // Height in dp is the row heights plus 15 dp between rows plus 10 dp, e.g. 2 rows give
        // 2*lineHeight+25.
        pagerParams.height = ScreenUtil.dp2px(context, lines * lineHeight + (lines - 1) * 15 + 10);
        pager.setLayoutParams(pagerParams);
        int pageItemCount = icon.getColumnCount() * icon.getLineCount();
        if (!showTitle) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setTitle(icon.getTitle());
        }
        // The pager is reset to the first page to match createPoint, which enables only the first
        // dot.
        pager.setCurrentItem(0, false);
        currentPage = 0;
        // Ceiling division, e.g. 10 items at 8 per page give (10+7)/8 = 2 pages holding items 0–7
        // and 8–9; an empty list gives 0 pages.
        pageCount = (items.size() + pageItemCount - 1) / pageItemCount;
        pages.clear();
        pointContainer.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            pages.add(createPage(items.subList(
                    pageItemCount * i,
                    Math.min(pageItemCount * (i + 1), items.size())
            )));
            if (pageCount > 1) {
                pointContainer.addView(createPoint(i));
            }
        }
        if (pageCount <= 1) {
            pointContainer.setVisibility(GONE);
        } else {
            pointContainer.setVisibility(VISIBLE);
        }
        pagerAdapter.notifyDataSetChanged();
    }
}
