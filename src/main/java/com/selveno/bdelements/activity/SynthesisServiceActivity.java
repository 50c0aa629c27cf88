/*
 * Tabbed service screen whose tabs come from a page list loaded by SynthesisPresenter. initData
 * sets up the header art and buttons, then loadPages requests page type 9. The onPagesLoaded
 * callback stores the list and calls setupTabs, which builds one fragment per page. Pages with ids
 * -6, -5 and -4 get fixed local fragments, and other ids go through PageRouter. Any page that
 * comes back as a BlankFragment is dropped together with its title, so tab titles and fragments
 * stay index-aligned. An animated APNG header figure is used when no configured bitmap exists, and
 * it is stopped in onDestroy.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.fragment.FictionSearchFragment;
import com.selveno.bdelements.fragment.FunServiceFragment;
import com.selveno.bdelements.fragment.HotVoiceFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import app.navigation.PageRouter;
import app.theme.WindowUtils;

import presenter.SynthesisPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SynthesisServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent both to the presenter's loadPages and to PageRouter.createFragment for every routed
     * page.
     */
    private final int pageType = 9;

    private ImageView synthPersonTop;
    private ImageView topPersonImage;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private Button mineButton;
    private ImageView homeButton;
    private LinearLayout pageContainer;
    /**
     * Set only when the APNG fallback is used; onDestroy stops it and clears the field.
     */
    private APNGDrawable topPersonDrawable;
    private SynthesisPresenter pageLoader;
    /**
     * Raw list of Page objects set by the presenter callback. It is never null once that callback
     * has run.
     */
    private List pages;
    /**
     * Kept parallel to the fragment list built in setupTabs; createTabView reads titles from it by
     * tab index.
     */
    private List tabTitles;

    public static void start(Context context) {
        Intent intent = new Intent(context, SynthesisServiceActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
    public void initView() {
        setContentView(R.layout.activity_synthesis_service);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        BaseImageView topImage = findViewById(R.id.synth_top_back);
        synthPersonTop = findViewById(R.id.synth_person_top);
        topPersonImage = findViewById(R.id.top_person);
        homeButton = findViewById(R.id.synth_home);
        tabLayout = findViewById(R.id.synth_tab);
        viewPager = findViewById(R.id.synth_pager);
        mineButton = findViewById(R.id.mine);
        pageContainer = findViewById(R.id.page_container);

        // The mine button starts hidden even though a click listener is attached in initData.
        mineButton.setVisibility(View.GONE);
        tabLayout.setTabRippleColorResource(com.selveno.bdviews.R.color.trans_0);

        // The configured backdrop bitmap replaces the layout's default top image only when one
        // exists.
        if (ElementConfig.getInstance().getFaBackPic() != null) {
            topImage.setImageBitmap(ElementConfig.getInstance().getFaBackPic());
        }
    }

    @Override
    public void onStatusBarHeight(int pxHeight) {
        // Pushes the page container below the transparent status bar by setting its top margin to
        // the bar height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageContainer.getLayoutParams();
        params.topMargin = pxHeight;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // A configured bitmap takes the header spot and hides the animated view; otherwise the
        // APNG asset is played in that view.
        if (ElementConfig.getInstance().getSynthesisTopPerson() != null) {
            synthPersonTop.setImageBitmap(ElementConfig.getInstance().getSynthesisTopPerson());
            topPersonImage.setVisibility(View.GONE);
        } else {
            topPersonDrawable = APNGDrawable.fromAsset(this, "top_person.png");
            topPersonImage.setImageDrawable(topPersonDrawable);
        }

        homeButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);

        // 加载合成页配置项
        loadPages();
    }

    private void setupTabs() {
        List fragments = new ArrayList<BaseFragment>();
        tabTitles = new ArrayList<String>();
        // With an empty list, the adapter receives empty lists and no tabs are created.
        if (pages.size() > 0) {
            for (Object obj : pages) {
                Page page = (Page) obj;
                BaseFragment fragment;
                if (page.getId() == -6L) {
                    fragment = new HotVoiceFragment();
                } else if (page.getId() == -5L) {
                    fragment = new FunServiceFragment();
                } else if (page.getId() == -4L) {
                    fragment = new FictionSearchFragment();
                } else {
                    // Math.toIntExact throws ArithmeticException if a page id does not fit in an
                    // int.
                    fragment = PageRouter.createFragment(Math.toIntExact(page.getId())
                            , page.getType(), page.getConfig(), pageType);
                }
                // 跳过空白页
                if (!(fragment instanceof BlankFragment)) {
                    fragment.setInMain(true);
                    fragments.add(fragment);
                    tabTitles.add(page.getTitle());
                }
            }
        }

        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter<>(
                getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page. The loop below then replaces each
        // tab's view with the custom layout.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                View tabView = createTabView(i);
                tabAt.setCustomView(tabView);
            }
        }
    }

    /**
     * The separator line is hidden on the first tab and shown on every later one.
     */
    private View createTabView(int i) {
        View tabView = View.inflate(this, R.layout.fa_tab, null);
        TextView tabName = tabView.findViewById(R.id.fa_tab_name);
        tabName.setText((CharSequence) tabTitles.get(i));
        tabView.findViewById(R.id.fa_tab_line)
                .setVisibility(i == 0 ? View.GONE : View.VISIBLE);

        return tabView;
    }

    private void loadPages() {
        // The presenter and its callback are built once. Repeated loadPages calls reuse them.
        if (pageLoader == null) {
            pageLoader = new SynthesisPresenter(this, this, new SynthesisPresenter.SynthesisCallback() {
                @Override
                public void onPagesLoaded(List pages) {
                    // A null list from the presenter becomes an empty list, so setupTabs can
                    // iterate without a null check.
                    SynthesisServiceActivity.this.pages = Objects.requireNonNullElseGet(pages, ArrayList::new);
                    setupTabs();
                }

                @Override
                public void onEmpty() {
                }

                @Override
                public void error(int code, String message) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void finish() {
                }
            });
        }
        pageLoader.loadPages(pageType);
    }

    @Override
    public void onClick(View v) {
        // Home closes this screen; mine opens MyFaceChangingTaskActivity.
        if (v == homeButton) {
            finish();
        } else if (v == mineButton) {
            // 打开分身任务页面
            startActivity(new Intent(this, MyFaceChangingTaskActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the APNG animation and drops the reference; this only applies when the fallback
        // drawable was created.
        if (topPersonDrawable != null) {
            topPersonDrawable.stop();
            topPersonDrawable = null;
        }
    }
}
