/*
 * Shows one subject: the subject id is read from the page config JSON, the header image is sized
 * to the screen width, and the subject is fetched through SubjectApi on an IO thread, with results
 * delivered on the main thread and the subscription tied to this fragment's lifecycle. A
 * successful response fills the intro text and header image, and builds one ArticleFragment per
 * entry of the subject's config array, shown in a ViewPager with tabs. An intro longer than four
 * lines is cut to four lines, and a button animates it between collapsed and full height. The
 * in-main flag set on this fragment is passed on to every child article fragment.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Subject;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;
import com.google.android.material.tabs.TabLayout;

import app.service.SubjectApi;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.image.GlideImageLoader;
import screen.ScreenUtil;
import format.NumberFormatter;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectFragment extends PageFragment {
    public BaseImageView topImageView;
    public FontTextView describeText;
    public BaseImageView expandButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public String[] titles;
    public List articleFragments;

    public int subjectId;

    /**
     * Pixel heights are set by applyLineCount once the intro has been laid out; heightDelta is the
     * distance both toggle animations travel.
     */
    public int collapsedHeight;
    public int expandedHeight;
    public int heightDelta;

    public int visibleLines = 1;
    public final int maxCollapsedLines = 4;
    /**
     * Chooses which animation the next toggle runs; toggleExpand flips it on every click.
     */
    public boolean isExpanded = false;

    public static SubjectFragment newInstance(Bundle bundle) {
        SubjectFragment fragment = new SubjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_subject;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        try {
            JSONObject jsonObject = new JSONObject(pageConfig);
            // If the config cannot be parsed or has no "ids" key, subjectId keeps its current
            // value (0 for a new fragment).
            subjectId = jsonObject.getInt("ids");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews(View containView) {
        topImageView = containView.findViewById(R.id.top_image);
        describeText = containView.findViewById(R.id.describe);
        expandButton = containView.findViewById(R.id.expend_btn);
        tabLayout = containView.findViewById(R.id.tab);
        viewPager = containView.findViewById(R.id.view_pager);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        super.initData();
        // The image height is fixed before the request starts, so the header has its final size
        // while the data loads.
        adjustTopImageHeight();
        loadSubjectData();
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        // articleFragments stays null until a subject response has been parsed, so calls made
        // before that only update this fragment.
        if (articleFragments != null) {
            for (Object f : articleFragments) {
                BaseFragment fragment = (BaseFragment)f;
                fragment.setInMain(inMain);
            }
        }
    }

    private void adjustTopImageHeight() {
        // the top image keeps a 750:310 ratio of the screen width
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        // Integer math, for example a width of 1080 gives 1080 * 310 / 750 = 446 pixels.
        int imageHeight = screenWidth * 310 / 750;
        ViewGroup.LayoutParams params = topImageView.getLayoutParams();
        params.height = imageHeight;
        topImageView.setLayoutParams(params);
        topImageView.setFocusable(true);
        topImageView.setFocusableInTouchMode(true);
        topImageView.requestFocus();
    }

    private void setupTabs() {
        QuickFragmentPageAdapter fragmentPageAdapter = new QuickFragmentPageAdapter(getChildFragmentManager(), articleFragments, titles);
        viewPager.setAdapter(fragmentPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // extra space in dp taken from the screen height, depending on the page flag
        int ofs = 0;
        // Flag 1 removes 44 + 160 = 204 dp from the screen height, flags 2 and 3 remove 168 dp,
        // and any other flag removes only 44 dp.
        if (savedStateFlag == 1) {
            ofs = 160;
        } else if (savedStateFlag == 2 || savedStateFlag == 3) {
            ofs = 124;
        }
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dp2px(activity, 44 + ofs);
        viewPager.setLayoutParams(params);
    }

    private void loadSubjectData() {
        RetrofitFactory.get(activity).getRetrofit()
                .create(SubjectApi.class)
                .getSubject(subjectId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(autodispose2.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object result) {
                        handleResult((Result)result);
                    }

                    public void handleResult(Result result)
                    {
                        // Any other code, or missing data, leaves the text, image and tabs
                        // untouched.
                        if (result.getCode() == 200 && result.getData() != null) {
                            Subject subject = (Subject)result.getData();
                            describeText.setText(NumberFormatter.format(subject.getIntro(), 5));
                            // The line count is 0 until the text has been laid out, so the
                            // listener waits for a positive count and then removes itself; this
                            // way applyLineCount runs only once.
                            describeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int lineCount = describeText.getLineCount();
                                    if (lineCount > 0) {
                                        applyLineCount(lineCount);
                                        describeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            });
                            GlideImageLoader.loadImageWithTransform(SubjectFragment.this.activity, subject.getPic(), topImageView, R.drawable.bg_gray, 6);
                            try {
                                // Each entry needs "show_name" and "channelid". A missing key
                                // throws inside the loop, so setupTabs is skipped and the arrays
                                // stay partly filled.
                                JSONArray jsonArray = new JSONArray(subject.getConfig());
                                int size = jsonArray.length();
                                titles = new String[size];
                                articleFragments = new ArrayList();
                                for (int i = 0; i < size; i++) {
                                    JSONObject tabConfig = jsonArray.getJSONObject(i);
                                    titles[i] = tabConfig.getString("show_name");
                                    ArticleFragment articleFragment = ArticleFragment.newInstance(tabConfig.getInt("channelid"));
                                    articleFragment.setListener(SubjectFragment.this.listener);
                                    // New children take the current listener and in-main flag, so
                                    // they match their parent from the start.
                                    articleFragment.setInMain(SubjectFragment.this.isInMain());
                                    articleFragments.add(articleFragment);
                                }
                                setupTabs();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void applyLineCount(int lineCount) {
        visibleLines = lineCount;
        // Line height comes from the measured height. For example, 300 px over 10 lines gives 30
        // px, so collapsed is 120, expanded is 300 and the delta is 180.
        int lineHeight = describeText.getHeight() / describeText.getLineCount();
        collapsedHeight = maxCollapsedLines * lineHeight;
        expandedHeight = visibleLines * lineHeight;
        heightDelta = expandedHeight - collapsedHeight;
        // Four lines or fewer: the button is hidden and the text keeps its natural height.
        if (lineCount <= maxCollapsedLines) {
            expandButton.setVisibility(View.GONE);
        } else {
            // Only long text is clamped here, so the collapsed height is also where the first
            // expand animation starts.
            describeText.setHeight(collapsedHeight);
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpand();
                }
            });
        }
    }

    private void toggleExpand() {
        Animation animation = null;
        if (isExpanded) {
            // Collapsing moves from expandedHeight down by heightDelta as interpolatedTime goes
            // from 0 to 1; with the numbers above, halfway is 300 - 90 = 210 px.
            animation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    describeText.setHeight((int)(expandedHeight - (heightDelta * interpolatedTime)));
                }
            };
            // After collapsing, the button shows the downward arrow that invites expanding again.
            expandButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_expand_arrow, activity.getTheme()));
        } else {
            animation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    // Expanding mirrors the collapse, rising from collapsedHeight to
                    // expandedHeight over the 500 ms duration.
                    describeText.setHeight((int)(collapsedHeight + (heightDelta * interpolatedTime)));
                }
            };
            expandButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_expand_arrow_up, activity.getTheme()));
        }
        animation.setDuration(500);
        describeText.startAnimation(animation);
        // The flag flips as soon as the animation starts, so a second click during the animation
        // starts the opposite animation from the current frame's target formula.
        isExpanded = !isExpanded;
    }
}
