/*
 * Shows a vertical tab strip beside a ViewPager2, with one page per media group fetched from the
 * server. initData resolves the tab colors and text size, then loadGroups sends one of two
 * requests depending on whether typeId is "-1". On a 200 result the groups are stored, and
 * setupTabs builds the child fragments, tab titles and both adapters, then hides the loading view.
 * Tabs and pages share one index, and two listeners keep them in step. typeId survives recreation
 * through the saved bundle, with the page config JSON as a fallback.
 */
package com.selveno.bdarticles.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.VerticalPagerAdapter2;
import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.loading.LoadingView;

import app.service.MediaApi;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.content.ActionLogger;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import toast.ToastUtil;
import autodispose2.AutoDispose;
import app.tabs.VerticalTabAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class MediaListFragment extends PageFragment {

    public VerticalTabLayout tabLayout;
    public ViewPager2 viewPager;
    public LoadingView loadingView;
    /**
     * Selects both the request and the tab layout; the value "-1" adds a leading tab that covers
     * every loaded group.
     */
    public String typeId;
    public int selectedColor;
    public int unselectedColor;
    public int tabTextSize;
    /**
     * tabTitles and fragments share indexes: entry i of each is the title and the page of tab i,
     * so the tab adapter and the pager adapter describe the same positions.
     */
    public String[] tabTitles;
    public List<BaseFragment> fragments;
    public List<MediaTypeGroup> mediaGroups;

    @Override
    public int getLayout() {
        return R.layout.fragment_media_list;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // typeId is read only when a saved bundle exists. If the bundle has no "typeid", the
        // "media_group" key of the pageConfig JSON is used instead. A parse error or a missing key
        // is printed and leaves typeId null.
        if(savedInstanceState != null){
            typeId = savedInstanceState.getString("typeid");
            if(typeId == null){
                if(pageConfig != null){
                    JSONObject obj;
                    try {
                        obj = new JSONObject(pageConfig);
                        typeId = obj.getString("media_group");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        super.initData();
        // The theme's themeColor attribute becomes the selected tab color, falling back to the
        // goColor resource when the theme does not define it. The TypedArray is recycled right
        // after the read.
        TypedArray attrs = activity.getTheme().obtainStyledAttributes(null, com.selveno.bdviews.R.styleable.themeAttr, 0, 0);
        selectedColor = attrs.getColor(com.selveno.bdviews.R.styleable.themeAttr_themeColor,
                ResourcesCompat.getColor(activity.getResources(), com.selveno.bdviews.R.color.goColor, activity.getTheme()));
        attrs.recycle();
        unselectedColor = ResourcesCompat.getColor(activity.getResources(), com.selveno.bdviews.R.color.gray_3, activity.getTheme());
        tabTextSize = activity.getResources().getInteger(R.integer.mediaTabTextSize);
        // Channel views are logged only for a positive pageId, so an id of 0 or below skips
        // logging.
        if (pageId > 0) {
            ActionLogger.logChannelView(activity, pageId);
        }
        loadGroups();
    }

    @Override
    public void setInMain(boolean isInMain){
        super.setInMain(isInMain);
        // fragments stays null until the groups have loaded, so the flag reaches only children
        // that exist. Children built later get it in setupTabs through isInMain().
        if (fragments != null) {
            for (BaseFragment frag : fragments) {
                frag.setInMain(isInMain);
            }
        }
    }

    @Override
    public void initViews(View view) {
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.view_pager);
        loadingView = view.findViewById(R.id.loading);
    }

    /**
     * Needs mediaGroups to be set. Each call builds a new fragments list and tabTitles array, then
     * attaches fresh adapters and listeners.
     */
    private void setupTabs() {
        fragments = new ArrayList<>();
        int startIndex = 0;
        // With typeId "-1", every group shifts one slot right to make room for an AllMediaFragment
        // at index 0. Example: 3 groups give 4 titles and 4 pages, and the group at list index 2
        // lands at tab 3.
        if ("-1".equals(typeId)) {
            startIndex = 1;
            tabTitles = new String[mediaGroups.size() + 1];
            tabTitles[0] = "全部";
            AllMediaFragment allFrag = new AllMediaFragment();
            Bundle args = new Bundle();
            // putParcelableArrayList takes an ArrayList, so this cast needs the loaded group list
            // to be one.
            args.putParcelableArrayList("groups", (ArrayList<MediaTypeGroup>) mediaGroups);
            args.putBoolean("isArea", true);
            allFrag.setArguments(args);
            allFrag.setListener(listener);
            allFrag.setInMain(isInMain());
            fragments.add(allFrag);
        } else {
            tabTitles = new String[mediaGroups.size()];
        }
        for (int i = 0; i < mediaGroups.size(); i++) {
            tabTitles[i + startIndex] = mediaGroups.get(i).getName();
            Bundle args = new Bundle();

            // Each group page gets its own group id plus the parent's typeId.
            args.putString("groupid", mediaGroups.get(i).getId());
            args.putString("typeid", typeId);
            VerticalTabFragment frag = new VerticalTabFragment();
            frag.setArguments(args);
            frag.setInMain(isInMain());
            frag.setListener(listener);
            fragments.add(frag);
        }
        VerticalPagerAdapter2<BaseFragment> pagerAdapter = new VerticalPagerAdapter2<>(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Titles switch between the selected and unselected colors. No badge, icon or background
        // resource is supplied (null and 0).
        tabLayout.setTabAdapter(new VerticalTabAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public ITabView.TabTitle getTitle(int position) {
                return new ITabView.TabTitle.Builder()
                        .setContent(tabTitles[position])
                        .setTextColor(selectedColor, unselectedColor)
                        .setTextSize(tabTextSize)
                        .build();
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public int getBackground(int position) {
                return 0;
            }
        });
        // A swipe in the pager selects the matching tab, and the tab listener below does the
        // reverse with a smooth scroll, so the two stay on the same index.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        // The loading view is hidden once the tabs exist; the observers' onFinish hides it only if
        // it is still visible.
        loadingView.hide();
    }

    private void loadGroups() {
        // Calling equals on the literal keeps a null typeId from throwing. "-1" loads the list
        // from getCities; any other value, null included, loads that type's groups with the
        // arguments 0 and 1.
        if ("-1".equals(typeId)) {
            RetrofitFactory.get(getActivity()).getRetrofit().create(MediaApi.class)
                    .getCities()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver(getActivity()) {
                        @Override
                        public void onData(Object o) {
                            handleResult((Result<List<MediaTypeGroup>>) o);
                        }

                        @Override
                        public void onFinish() {
                            if (loadingView.getVisibility() == View.VISIBLE) {
                                loadingView.hide();
                            }
                        }

                        public void handleResult(Result<List<MediaTypeGroup>> result) {
                            // Only code 200 stores the groups and builds the tabs; any other code
                            // shows the server message and leaves the tabs unbuilt.
                            if (result.getCode() == 200) {
                                mediaGroups = result.getData();
                                setupTabs();
                            } else {
                                ToastUtil.show(result.getMsg());
                            }
                        }
                    });
        } else {
            RetrofitFactory.get(getActivity()).getRetrofit().create(MediaApi.class)
                    .getMediaTypeGroups(typeId, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver(getActivity()) {
                        @Override
                        public void onData(Object o) {
                            handleResult((Result<List<MediaTypeGroup>>) o);
                        }

                        @Override
                        public void onFinish() {
                            if (loadingView.getVisibility() == View.VISIBLE) {
                                loadingView.hide();
                            }
                        }

                        public void handleResult(Result<List<MediaTypeGroup>> result) {
                            // Same handling as the getCities branch: tabs are built only on code
                            // 200, and otherwise the message is shown.
                            if (result.getCode() == 200) {
                                mediaGroups = result.getData();
                                setupTabs();
                            } else {
                                ToastUtil.show(result.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDetach is called directly on each existing child when this fragment detaches; before
        // the groups load there are none.
        if(fragments != null){
            for(Fragment frag:fragments){
                frag.onDetach();
            }
        }
    }

    public static MediaListFragment newInstance(Bundle args) {
        MediaListFragment fragment = new MediaListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // typeId is saved under "typeid", the key restoreState reads first.
        outState.putString("typeid", typeId);
    }
}
