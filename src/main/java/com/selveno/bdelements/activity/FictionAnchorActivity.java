/*
 * Shows a tabbed pager of article channels whose list comes from a page config. initView binds the
 * views and the background picture, and initData wires the home button and calls loadChannels.
 * loadChannels asks PageLoader for page -3, and its callback parses the page's config JSON into
 * Channel objects. setupTabs then builds one fragment per channel through the registered
 * ArticleCreator and attaches custom tab views.
 */
package com.selveno.bdelements.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.navigation.PageRegistry;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.view.FictionAnchorView;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import loader.PageLoader;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FictionAnchorActivity extends BaseActivity implements View.OnClickListener {
    public BaseImageView topBackImage;
    public ImageView homeButton;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public FictionAnchorView anchorView;
    public LinearLayout pageContainer;

    /**
     * Filled from the config JSON with Channel objects; the list is raw-typed, so every read casts
     * back to Channel.
     */
    public List channels;
    public List fragments;
    public QuickFragmentPageAdapter pagerAdapter;

    public PageLoader pageLoader;

    @Override
    public void setPortrait() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        // Only the top margin is changed, pushing the content below the status bar of the
        // full-screen window.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)pageContainer.getLayoutParams();
        params.topMargin = statusBarHeight;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        this.homeButton.setOnClickListener(this);
        this.loadChannels();
    }

    @Override
    public void initView() {
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_fiction_anchor);

        this.topBackImage = findViewById(R.id.fa_top_back);
        this.homeButton = findViewById(R.id.fa_home);
        this.tabLayout = findViewById(R.id.fa_tab);
        this.viewPager = findViewById(R.id.fa_pager);
        this.anchorView = findViewById(R.id.fiction_anchor);
        this.pageContainer = findViewById(R.id.page_container);

        this.anchorView.init();
        this.topBackImage.setImageBitmap(ElementConfig.getInstance().getFaBackPic());
    }

    public final void loadChannels(){
        // The loader and its callback are created once and reused by later calls.
        if(this.pageLoader == null){
            this.pageLoader = new PageLoader(this, this, new PageLoader.PageCallback() {
                @Override
                public void onLoaded(Page page) {
                    // A null config leaves the pager empty. A JSONException stops parsing before
                    // setupTabs, so no tabs are built.
                    String config = page.getConfig();
                    // 动态取细览栏目
                    if(config != null){
                        try {
                            JSONArray array = new JSONArray(config);

                            channels = new ArrayList<>();
                            for(int i = 0; i < array.length(); i++){
                                Channel channel = new Channel();
                                JSONObject item = array.getJSONObject(i);
                                // Entries without channelid are skipped. For example,
                                // [{"channelid":5,"show_name":"News"},{"show_name":"X"}] yields
                                // one channel with id 5 and type 1, since channel_type is absent.
                                if(item.has("channelid")){
                                    channel.setColumnId(item.getInt("channelid"));
                                    channel.setColumnName(item.getString("show_name"));
                                    if (item.has("channel_type")) {
                                        channel.setType(item.getInt("channel_type"));
                                    }else{
                                        channel.setType(1);
                                    }
                                    channels.add(channel);
                                }
                            }
                            setupTabs();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNoData() {

                }

                @Override
                public void error(int i, String s) {
                    // The loader's error message is shown to the user as a toast.
                    ToastUtil.show(s);
                }
            });
        }
        this.pageLoader.load(-3);
    }

    /**
     * Inflates one tab's layout; the divider line is hidden only on the first tab, so dividers
     * appear between tabs.
     */
    private View createTabView(int position){
        View view = View.inflate(this, R.layout.fa_tab, null);
        TextView tabName = view.findViewById(R.id.fa_tab_name);
        tabName.setText(((Channel)this.channels.get(position)).getColumnName());
        // 第一个和其他的有区别
        View line = view.findViewById(R.id.fa_tab_line);
        line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    private void setupTabs() {
        int length = this.channels.size();

        // With no channels nothing is rebuilt, so any earlier adapter stays in place.
        if (length > 0) {
            this.fragments = new ArrayList();
            String[] titles = new String[length];

            for(int i = 0; i < length; i++){
                Channel channel = (Channel)this.channels.get(i);
                titles[i] = channel.getColumnName();
                // Channel type 4 gets the createArticle14 fragment and every other type gets
                // createArticle5; both receive the channel id under "channelid". When no
                // ArticleCreator is registered, no fragment is added for that channel.
                PageRegistry.ArticleCreator articleCreator = PageRegistry.getInstance().getArticleCreator();
                if(articleCreator != null){
                    if(channel.getType() == 4){
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelid", channel.getColumnId());
                        this.fragments.add(articleCreator.createArticle14(bundle));
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelid", channel.getColumnId());
                        this.fragments.add(articleCreator.createArticle5(bundle));
                    }
                }
            }

            this.pagerAdapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), this.fragments, titles);
            this.viewPager.setAdapter(this.pagerAdapter);
            // setupWithViewPager creates the tabs from the adapter titles, so the custom views can
            // only be applied after it. getTabAt may still return null for an index that has no
            // tab.
            tabLayout.setupWithViewPager(this.viewPager);

            for (int i = 0; i < length; i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                if (tabAt != null) {
                    tabAt.setCustomView(this.createTabView(i));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view == this.homeButton){
            this.finish();
        }
    }

    /**
     * Starts the activity without extras and adds no FLAG_ACTIVITY_NEW_TASK, so it expects an
     * Activity context.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context, FictionAnchorActivity.class);
        context.startActivity(intent);
    }
}
