/*
 * Builds a circle home page from two loads: a vertical container of element views from
 * CircleListLoader above a tab pager whose tabs come from CircleTypeLoader. initData starts both
 * loads, and pull-to-refresh runs both again while load-more stays off. The element list goes to
 * refreshContainer, which rebuilds the container as a header, element view and footer for each
 * element. The type list goes to setupTabs, which may put a "live" tab first, creates one page
 * fragment per type and gives each tab a custom view. setInMain passes the flag on to every tab
 * fragment already created.
 */
package com.selveno.bdregioncircle.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdregion.entity.circle.CircleType;
import com.selveno.bdregioncircle.R;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import e6.CircleListLoader;
import e6.CircleTypeLoader;

import java.util.ArrayList;
import java.util.List;

import app.navigation.ElementListenerHolder;

import app.navigation.PageRegistry;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.circle2.CircleModuleConfig;

import toast.ToastUtil;

public class CircleElementFragment extends ElementBaseFragment implements OnRefreshListener {
    public CustomSmartRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public LinearLayout container;
    public LoadingView loadingView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Index-aligned with tabNames and circleTypes; null until setupTabs first runs.
     */
    public List tabFragments;
    public String[] tabNames;
    public QuickFragmentPageAdapter pagerAdapter;
    public List elements;
    public List circleTypes;

    public CircleListLoader circleListLoader;
    public CircleTypeLoader elementLoader;

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_elements;
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        appBarLayout = view.findViewById(R.id.appbar);
        loadingView = view.findViewById(R.id.loading);
        tabLayout = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.view_pager);
        container = view.findViewById(R.id.container);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        super.initData();

        circleListLoader = new CircleListLoader(0, activity, this, new CircleListLoader.Callback() {
            @Override
            public void onLoaded(List elements) {
                CircleElementFragment.this.elements = elements;
                container.removeAllViews();
                refreshContainer();
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void error(int errorCode, String errorMsg) {

            }

            @Override
            public void finish() {
                // The loading view is hidden only if it is still showing, so later refreshes leave
                // it alone.
                refreshLayout.finishRefresh();
                if(loadingView.getVisibility() == View.VISIBLE){
                    loadingView.hide();
                }
            }
        });
        circleListLoader.load(-2);

        elementLoader = new CircleTypeLoader(activity, this, new CircleTypeLoader.Callback() {
            @Override
            public void onLoaded(List elements) {
                // Tabs and pages are rebuilt every time the types load, including after a refresh.
                setupTabs(elements);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // Only errors from the type load are shown to the user; element list errors do
                // nothing.
                ToastUtil.show(errorMsg);
            }
        });
        elementLoader.load();

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Elements that are null, or for which elementHelper returns no view, are skipped entirely,
     * header and footer included.
     */
    private void refreshContainer() {
        container.removeAllViews();
        for (Object element: elements) {
            if(element == null){
                continue;
            }
            View childHeaderView = ElementListenerHolder.createHeaderView((Element)element, activity);
            View childView = elementHelper.createElementView((Element)element, activity, container);
            View childFooterView = ElementListenerHolder.createFooterView((Element)element, activity);
            if (childView == null) {
                continue;
            }
            if (childHeaderView != null) {
                container.addView(childHeaderView);
            }
            container.addView(childView);
            if (childFooterView != null) {
                container.addView(childFooterView);
            }
        }
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();

        // The loader's finish callback also ends the refresh.
        refreshLayout.finishRefresh(true);
    }

    /**
     * The list passed in is used as is, so adding the live entry changes the caller's list.
     * Example: types [A, B] with live enabled become [live, A, B] and give three tabs.
     */
    public final void setupTabs(List elements){
        circleTypes = elements;
        if(circleTypes == null){
            circleTypes = new ArrayList();
        }

        boolean hasLive = CircleModuleConfig.getInstance().isCircleLive();
        if(hasLive){
            CircleType circleType = new CircleType();
            circleType.setName("直播");
            circleType.setSynopsis("主播力荐");
            circleType.setId("live");
            circleTypes.add(0, circleType);
        }


        tabLayout.removeAllTabs();
        tabFragments = new ArrayList();
        tabNames = new String[circleTypes.size()];

        for(int i = 0; i < circleTypes.size(); i ++){
            String id = ((CircleType)circleTypes.get(i)).getId();

            // Every type must have a non-null id, because equals is called on it.
            if(id.equals("live")){
                // Without a registered creator a BlankFragment still fills the slot, so pages stay
                // aligned with tab names.
                if(PageRegistry.getInstance().getEvleTroCreator() != null){
                    BaseFragment fragment = PageRegistry.getInstance().getEvleTroCreator().createEvleTro(new Bundle());
                    fragment.setListener(listener);
                    fragment.setInMain(isInMain());
                    tabFragments.add(fragment);
                }else {
                    tabFragments.add(new BlankFragment());
                }
            }else {
                BaseFragment fragment = CircleTabListFragment.newInstance(id);
                fragment.setListener(listener);
                fragment.setInMain(isInMain());
                tabFragments.add(fragment);
            }
            tabNames[i] = ((CircleType)circleTypes.get(i)).getName();
        }

        pagerAdapter = new QuickFragmentPageAdapter(getChildFragmentManager(), tabFragments, tabNames);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views can only be
        // attached after it, in the loop below.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < circleTypes.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = createTabView(i);
                tab.setCustomView(view);
                tab.setText(((CircleType)circleTypes.get(i)).getName());
            }
        }

        // The configured index counts the live tab when it is present; for example, 1 then selects
        // the first loaded type.
        viewPager.setCurrentItem(CircleModuleConfig.getInstance().getDefaultSelectCircle());

    }

    /**
     * The view is inflated without a parent and filled with the name and synopsis of the type at
     * this position.
     */
    private View createTabView(int position){
        View view = View.inflate(activity, R.layout.circle_element_tab, null);
        ((TextView)view.findViewById(R.id.circle_type_tab_name)).setText(((CircleType)circleTypes.get(position)).getName());
        ((TextView)view.findViewById(R.id.circle_type_tab_desc)).setText(((CircleType)circleTypes.get(position)).getSynopsis());
        return view;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        circleListLoader.load(-2);
        elementLoader.load();
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        if(tabFragments==null){
            return;
        }
        for (Object fragment: tabFragments) {
            ((BaseFragment)fragment).setInMain(inMain);
        }
    }
}
