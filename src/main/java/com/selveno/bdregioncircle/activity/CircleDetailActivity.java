/*
 * Shows two CirclePlayerFragment pages in a swipeable pager under a tab strip, and restyles the
 * top bar, status bar and tab texts whenever the current page changes or a page reports through
 * the shared LoadCallback. initData reads the intent extras written by launch, builds both
 * fragments and then calls init to wire the pager. The views assigned in initView must therefore
 * already exist when initData runs. EventBus events about approvals, comments and follows go to
 * the RemoteStreamState singleton, and a follow also makes each page whose tab type is 1 load
 * more.
 */
package com.selveno.bdregioncircle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import app.callback.LinkOpener;
import app.model.ApprovableEntity;
import app.model.IdWrapper;
import app.model3.TimedItem;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.fragment.CirclePlayerFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import logo.LogoProvider;

import data.RemoteStreamState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleDetailActivity extends BaseActivity implements View.OnClickListener{

    public CustomViewPager viewPager;
    public BaseImageView backButton, searchButton;
    public SmartTabLayout tabLayout;
    public CirclePlayerFragment recommendFragment;
    public CirclePlayerFragment followFragment;
    /**
     * Raw list of the pages in adapter order: index 0 is recommendFragment and index 1 is
     * followFragment. The code casts its elements to CirclePlayerFragment.
     */
    public List fragments;
    public String [] tabTitles;
    /**
     * Index of the page on screen. It starts from the intent's "tab" extra, changes on page
     * selection and decides which tab text is drawn as selected.
     */
    public int tabIndex;
    public ScheduledExecutorService executor;
    public QuickFragmentPageAdapter pagerAdapter;
    public RemoteStreamState circleDataManager;
    /**
     * Starting item from the intent, handed only to the fragment at tabIndex; the other fragment
     * receives -1.
     */
    public int startPosition;
    public int circleType;
    public List extraList = new ArrayList<>();
    /**
     * The same instance is given to both fragments, so either fragment can switch the whole top
     * bar between the two styles.
     */
    public CirclePlayerFragment.LoadCallback tabStyleCallback;
    public RelativeLayout topContainer;
    /**
     * The light pair is used over the shadow background and the dark pair over the bare container;
     * initView resolves all four.
     */
    public int lightSelectedColor;
    public int lightUnselectedColor;
    public int darkSelectedColor;
    public int darkUnselectedColor;
    public Drawable titleShadowBg;
    public int navBackIcon;
    public int navBackWhiteIcon;
    public int searchIcon;
    public int searchWhiteIcon;

    private void init(){
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        pagerAdapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        // Opens on the tab taken from the intent before the tab strip is attached to the pager.
        viewPager.setCurrentItem(tabIndex);
        tabLayout.setViewPager(viewPager);
        // Has to come after setViewPager, because both style callbacks cast tabLayout.getTabAt(i)
        // to TextView and need the tab views that attaching creates.
        updateTabStyle();
        // Set through the tab strip, which passes the pager's page events on to this listener.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before restyling because updateTabStyle and both style callbacks read
                // tabIndex to pick the fragment and the selected tab.
                tabIndex = position;
                ((CirclePlayerFragment) fragments.get(position)).ensureValidPosition();
                updateTabStyle();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // tab type 1 uses the dark title style, any other type the light one
    private void updateTabStyle(){
        // Looks up the fragment at tabIndex, so tabIndex must stay a valid index into fragments.
        if (((CirclePlayerFragment)fragments.get(tabIndex)).getTabType() == 1){
            tabStyleCallback.onContentReady();
        } else {
            tabStyleCallback.onRetry();
        }
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            startPosition = intent.getIntExtra("position", 0);
            tabIndex = intent.getIntExtra("tab", 0);
            circleType = intent.getIntExtra("type", 0);
        }
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Gives the adapter its page titles; its length also bounds both restyling loops.
        tabTitles = new String[] {"关注","推荐"};

        fragments = new ArrayList();
        // onContentReady applies the dark style: no background, light status bar and dark icons.
        // onRetry applies the light style: shadow background, full screen and white icons.
        // onContentHidden lets updateTabStyle choose between them from the current page's tab
        // type.
        tabStyleCallback = new CirclePlayerFragment.LoadCallback() {
            @Override
            public void onContentReady() {
                topContainer.setBackground(null);
                WindowUtils.setLightStatusBarFullscreen(CircleDetailActivity.this);
                tabLayout.setSelectedIndicatorColors(darkSelectedColor);
                backButton.setImageResource(navBackIcon);
                searchButton.setImageResource(searchIcon);
                // Marks the tab at tabIndex. With tabIndex 1, tab 1 gets darkSelectedColor in the
                // bold typeface and tab 0 gets darkUnselectedColor in the regular one.
                for (int i = 0 ; i < tabTitles.length ; i++){
                    TextView tabView = (TextView) tabLayout.getTabAt(i);
                    tabView.setIncludeFontPadding(false);
                    if (i == tabIndex){
                        tabView.setTextColor(darkSelectedColor);
                        tabView.setTypeface(LogoProvider.getInstance().getTypefaceBold());
                    } else {
                        tabView.setTextColor(darkUnselectedColor);
                        tabView.setTypeface(LogoProvider.getInstance().getTypefaceRegular());
                    }
                }
            }

            @Override
            public void onContentHidden() {
                updateTabStyle();
            }

            @Override
            public void onRetry() {
                topContainer.setBackground(titleShadowBg);
                WindowUtils.setFullScreen(CircleDetailActivity.this);
                tabLayout.setSelectedIndicatorColors(lightSelectedColor);
                backButton.setImageResource(navBackWhiteIcon);
                searchButton.setImageResource(searchWhiteIcon);
                for (int i = 0 ; i < tabTitles.length ; i++){
                    TextView tabView = (TextView) tabLayout.getTabAt(i);
                    // Same selection rule as the dark style, but with the light colors and the
                    // platform's default typefaces.
                    if (i == tabIndex){
                        tabView.setTextColor(lightSelectedColor);
                        tabView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        tabView.setTextColor(lightUnselectedColor);
                        tabView.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        };

        followFragment = new CirclePlayerFragment();
        Bundle followFragmentBundle = new Bundle();
        // The start position goes only to the page being opened. With tabIndex 1, followFragment
        // (index 1) gets startPosition and recommendFragment gets -1; with tabIndex 0 the values
        // swap.
        followFragmentBundle.putInt("position", tabIndex == 1 ? startPosition : -1);
        followFragmentBundle.putInt("type", circleType);
        followFragment.setCallback(tabStyleCallback);
        followFragment.setArguments(followFragmentBundle);

        recommendFragment = new CirclePlayerFragment();
        Bundle recommendFragmentBundle = new Bundle();
        recommendFragmentBundle.putInt("position", tabIndex == 0 ? startPosition : -1);
        // The recommend page always gets type 1, whatever circleType the intent carried.
        recommendFragmentBundle.putInt("type", 1);
        recommendFragment.setCallback(tabStyleCallback);
        recommendFragment.setArguments(recommendFragmentBundle);

        // Assigned after the EventBus registration above, which is why the event handlers check it
        // for null.
        circleDataManager = RemoteStreamState.getInstance();

        fragments.add(recommendFragment);
        fragments.add(followFragment);

        // Runs last, once fragments, tabTitles and tabStyleCallback all exist, since init and
        // updateTabStyle use them.
        init();
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_detail);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        getWindow().setNavigationBarColor(Color.BLACK);
        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.back_btn);
        searchButton = findViewById(R.id.search_btn);
        tabLayout = findViewById(R.id.tablayout);
        topContainer = findViewById(R.id.top_container);
        // Colors are resolved against the current theme once here, before initData hands them to
        // the style callbacks.
        lightSelectedColor = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.white, getTheme());
        lightUnselectedColor = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.gray_95, getTheme());
        darkSelectedColor = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.gray_3, getTheme());
        darkUnselectedColor = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.gray_9, getTheme());
        titleShadowBg = ResourcesCompat.getDrawable(getResources(), R.drawable.title_shadow_bg, getTheme());
        navBackIcon = com.selveno.bdviews.R.mipmap.nav_back_nor;
        navBackWhiteIcon = com.selveno.bdviews.R.mipmap.nav_back_white;
        searchIcon = R.mipmap.search_black;
        searchWhiteIcon = R.mipmap.search_white;
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
    @Override
    public void onStatusBarHeight(int top) {
        // Pushes the top bar's content below the status bar area.
        topContainer.setPadding(0,top,0,0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn){
            finish();
        } else if (id == R.id.search_btn){
            LinkOpener.openSearch(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccess(ApprovableEntity approvable){    //点赞回调
        if (circleDataManager != null){
            // Only the singleton state is updated here; unlike a follow, no page is asked to
            // reload.
            circleDataManager.onApproved(approvable.getId(), approvable.isApproved());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccess(IdWrapper commentable){    //评论完成回调
        if (circleDataManager != null){
            circleDataManager.onCommented(commentable.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(TimedItem playable){    //关注完成回调
        if (circleDataManager != null){
            circleDataManager.onFollowed(playable.getId());
            // Besides recording the follow, calls markDirty for the FOLLOW list type.
            circleDataManager.markDirty(1,RemoteStreamState.ListType.FOLLOW);
        }
        // Every element is a CirclePlayerFragment, so the unchecked cast holds. Each page
        // reporting tab type 1 loads more, which can be both pages.
        for (CirclePlayerFragment fragment : (List<CirclePlayerFragment>)fragments ){
            if (fragment.getTabType() == 1){
                fragment.loadMore();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the guarded registration in initData.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (executor != null){
            executor.shutdownNow();
            executor = null;
        }
        super.onDestroy();
    }

    /**
     * Starts this screen with extras that initData reads back. tabIndex 0 opens recommendFragment
     * and 1 opens followFragment, and startPosition goes to that page.
     */
    public static void launch(Context context, int startPosition, int tabIndex, int circleType){
        Intent intent = new Intent(context, CircleDetailActivity.class);
        // NEW_TASK lets callers pass a non-Activity Context, which Android requires when starting
        // an activity from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", startPosition);
        intent.putExtra("tab", tabIndex);
        intent.putExtra("type", circleType);
        context.startActivity(intent);
    }

}
