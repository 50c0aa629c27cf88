/*
 * Shows one subject page. It reads the subject id from the launching intent, sizes the header
 * image and fetches the subject over Retrofit. The result fills the title, the intro, the header
 * picture and one ArticleFragment tab per channel listed in the subject's JSON config. initView
 * must run before initData, because initData resizes topImage and wires the buttons that initView
 * assigns. Once the intro text is laid out, its line count drives a collapsible description: text
 * longer than four lines starts clipped, and an arrow button animates its height between the
 * collapsed and full sizes. The share popup uses the title and a share URL built from the same id.
 */
package com.selveno.bdarticles.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Subject;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.others.MaqeeTextView;
import com.selveno.bdviews.text.FontTextView;
import com.google.android.material.tabs.TabLayout;

import app.service.SubjectApi;

import app.navigation.PageRouter;
import app.theme.WindowUtils;
import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import screen.ScreenUtil;
import format.NumberFormatter;
import webbridge.PageAddresses;
import autodispose2.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 专题页
 */

public class SubjectActivity extends BaseActivity {

    /**
     * Header picture; initData sets its height to 310/750 of the screen width.
     */
    public BaseImageView topImage; // 头图
    public FontTextView describeText; // 描述
    public BaseImageView expandButton; // 展开按钮

    public TabLayout tabLayout; // 频道tab
    public ViewPager viewPager; // 切换页

    public MaqeeTextView titleText;
    public BaseImageView backButton;
    public ImageView shareButton;

    public LinearLayout pageOut; // 整个页面的外壳

    public int subjectId;


    /**
     * Laid-out line count of the intro, stored by setLineCount; the initial 1 is replaced once
     * layout reports a positive count.
     */
    public int lineCount = 1; // 手动计算文字行数
    public final int maxCollapsedLines = 4;
    /**
     * collapsedHeight, expandedHeight and expandDelta are all derived in setLineCount from the
     * measured line height, so they only hold real values after it runs; toggleExpand animates
     * between them.
     */
    public int collapsedHeight; // 自适配收缩高度
    public int expandedHeight; // 自适配展开高度
    public int expandDelta;     // 默认展开高度差
    /**
     * True while the intro is shown at full height; each toggleExpand call flips it.
     */
    public boolean expanded = false;

    /**
     * Filled in parallel with channelNames, one fragment per config entry, so index i of both
     * refers to the same channel.
     */
    public List fragments;
    public String[] channelNames;
    public final String emptyText = "";
    /**
     * Built in initData from the API host, the share page path and subjectId, then handed to the
     * share popup.
     */
    public String shareUrl = "";

    public SharePopupWindow sharePopup;

    @Override
    public void initData() {
        if (getIntent() != null) {
            // A missing extra leaves the id at 0.
            subjectId = getIntent().getIntExtra("data", 0);
        }
        shareUrl = "https://" + ApiConfig.getInstance().getUrl() + PageAddresses.getShareSubjectAddress() + "?id=" + subjectId;
        // Keeps a 750:310 aspect ratio against the screen width. For example, a 1080 px wide
        // screen at density 3 is 360 dp, which gives 360 × 310 / 750 = 148.8 dp, or about 446 px
        // after converting back.
        float height = ScreenUtil.px2dp(this, ScreenUtil.getScreenWidth(this) * 1.0f) * 310.0f / 750.0f;
        int px = ScreenUtil.dp2px(this, height);
        ViewGroup.LayoutParams lp = topImage.getLayoutParams();
        lp.height = px;
        topImage.setLayoutParams(lp);

        topImage.setFocusable(true);
        topImage.setFocusableInTouchMode(true);
        topImage.requestFocus();

        backButton.setOnClickListener(this::onBackClick);
        shareButton.setOnClickListener(v -> onShareClick(v));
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
        setContentView(R.layout.activity_subject);

        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        topImage = findViewById(R.id.top_image);
        describeText = findViewById(R.id.describe);
        expandButton = findViewById(R.id.expend_btn);

        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);

        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        shareButton = findViewById(R.id.share_btn);

        pageOut = findViewById(R.id.page_out);

    }

    @Override
    public void loadData() {
        loadSubject();
    }

    private void loadSubject() {
        SubjectApi api = RetrofitFactory.get(this).getRetrofit().create(SubjectApi.class);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views. AutoDispose ties the subscription to this activity's
        // lifecycle.
        api.getSubject(subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onData(Object result) {
                        handleResult((Result) result);
                    }

                    public void handleResult(Result data) {
                        // Any result other than code 200 with a non-null payload goes to the
                        // dialog branch, whose only button closes the page.
                        if (data.getCode() == 200 && data.getData() != null) {
                            Subject subject = (Subject) data.getData();
                            titleText.setText(subject.getName());
                            describeText.setText(NumberFormatter.format(subject.getIntro(), 5));
                            // getLineCount is 0 until the TextView has been laid out, so the count
                            // is read from a global layout callback. The listener stays registered
                            // until a positive count arrives, then removes itself so setLineCount
                            // runs once.
                            describeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int lineCount = describeText.getLineCount();
                                    if (lineCount > 0) {
                                        setLineCount(lineCount);
                                        describeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            });

                            GlideImageLoader.loadImageWithTransform(SubjectActivity.this, subject.getPic(), topImage, R.drawable.bg_gray, 6);

                            try {
                                // The config is a JSON array of channel objects. Each one supplies
                                // show_name or name for the tab label and channelid or id for the
                                // channel, preferring the first key of each pair.
                                JSONArray configArray = new JSONArray(subject.getConfig());
                                int length = configArray.length();
                                channelNames = new String[length];
                                fragments = new ArrayList();
                                for (int i = 0; i < length; i++) {

                                    JSONObject nameItem = configArray.getJSONObject(i);
                                    String showName = nameItem.has("show_name") ? nameItem.getString("show_name") : nameItem.getString("name");
                                    channelNames[i] = showName;

                                    Bundle arguments = new Bundle();
                                    int channelId = nameItem.has("channelid") ? nameItem.getInt("channelid") : nameItem.getInt("id");
                                    arguments.putInt("channelid", channelId);
                                    arguments.putString(PageRouter.KEY_TAB_NAME, "内链跳转");
                                    arguments.putString(PageRouter.KEY_PAGE_NAME, channelNames[i]);
                                    // Every channel fragment gets the same tab name, its own label
                                    // as the page name, and auto refresh turned off.
                                    arguments.putBoolean(AutoRefreshFragment.autoRefreshKey, false);
                                    ArticleFragment fragment = new ArticleFragment();
                                    fragment.setArguments(arguments);
                                    fragment.setInMain(true);
                                    fragments.add(fragment);
                                }
                                // Runs only after every entry has parsed. A JSONException, such as
                                // an entry with neither name key, skips the pager entirely and
                                // leaves only the header filled.
                                setupPager();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(SubjectActivity.this);
                            builder.setTitle("提示").setMessage("没有找到专题信息").setPositiveButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SubjectActivity.this.finish();
                                }
                            }).create().show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError() {

                    }

                    @Override
                    public void onUnknownError() {

                    }
                });

    }

    private void onBackClick(View view) {
        close();
    }

    private void onShareClick(View view) {
        showSharePopup();
    }

    /**
     * The popup is created on first use and then reused; its share data is set again on every
     * show, so it reflects the current title.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(SubjectActivity.this);
        }
        sharePopup.setShareData(titleText.getText().toString(),
                shareUrl,
                emptyText, null);
        sharePopup.show(getWindow());
    }

    /**
     * Derives the height of one line from the laid-out text. For example, a 300 px tall TextView
     * with 10 lines gives 30 px per line, a collapsed height of 4 × 30 = 120, an expanded height
     * of 300 and a delta of 180.
     */
    public final void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        int lineHeight = describeText.getHeight() / describeText.getLineCount();
        // 设置shrink模式下的高度、展开模式的高度与属性差
        collapsedHeight = maxCollapsedLines * lineHeight;
        expandedHeight = lineCount * lineHeight;
        expandDelta = expandedHeight - collapsedHeight;
        // Text of four lines or fewer needs no toggle, so the button is hidden and the text keeps
        // its natural height. Longer text is clipped to collapsedHeight and the button is wired to
        // toggle it.
        if (lineCount <= maxCollapsedLines) {
            expandButton.setVisibility(View.GONE);
        } else {
            describeText.setHeight(collapsedHeight);
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpand();
                }
            });
        }
    }

    /**
     * Needs fragments and channelNames filled to equal lengths, since the adapter pairs them by
     * index into pages and tab titles.
     */
    public final void setupPager() {
        QuickFragmentPageAdapter pagerAdapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, channelNames);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Both animations change the height linearly with interpolatedTime over 500 ms. Collapsing
     * goes from expandedHeight down by expandDelta, and expanding goes from collapsedHeight up by
     * the same amount. The flag flips right after the animation starts.
     */
    public final void toggleExpand() {
        Animation animation;
        if (expanded) {
            animation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    describeText.setHeight((int) (expandedHeight - expandDelta * interpolatedTime));
                }
            };
            // The icon shows what the next tap will do: a down arrow after collapsing, an up arrow
            // after expanding.
            expandButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_expand_arrow, getTheme()));
        } else {
            animation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    describeText.setHeight((int) (collapsedHeight + expandDelta * interpolatedTime));
                }
            };
            expandButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_expand_arrow_up, getTheme()));
        }
        animation.setDuration(500);
        describeText.startAnimation(animation);
        expanded = !expanded;
    }

    private void close() {
        finish();
    }

    /**
     * Pads the whole page by the status bar height, because initView makes the status bar
     * transparent and full screen.
     */
    @Override
    public void onStatusBarHeight(int statusHeight) {
        pageOut.setPadding(0, statusHeight, 0, 0);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "id" rather than the intent's "data" key; onRestoreInstanceState reads it
        // back from there.
        outState.putInt("id", subjectId);

    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        subjectId = savedInstanceState.getInt("id");

    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.endHomePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: tracking of this page view starts on every resume and ends on every
        // pause.
        AnalyticsTracker.trackHomePageView(this, "内链跳转", "专题页");
    }
}
