/*
 * Hosts one full-screen page whose content fragment is chosen from the channel id and type passed
 * in the launch intent, which startWithFlags writes and initData reads. A channel id of -1 shows a
 * plain article list at once. Type 1 loads channel data and then an article list, types 2 and 3
 * show an article list under a fixed title, and any other type asks a TabPresenter for a tab whose
 * type picks the fragment. Every branch swaps its fragment into the same container, so only the
 * last one committed stays visible.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.Tab;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdarticles.fragment.DigitalArticleFragment;
import com.selveno.bdarticles.fragment.DigitalDIYFragment;
import com.selveno.bdarticles.fragment.DigitalVideoFragment;
import com.selveno.bdarticles.fragment.ShortVideoFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.article.ChannelRequest;
import app.article.TabPresenter;

import toast.ToastUtil;

import app.theme.WindowUtils;

public class DigitalVideoActivity extends BaseActivity {
    public FontTextView titleView;
    public NetErrView netErrView;
    public TabPresenter tabLoader;
    public BaseImageView backButton;
    public LinearLayout pageOut;
    /**
     * Read from the "data" extra. It is -1 for the fixed list and otherwise passed on as the
     * fragment's channel argument.
     */
    public int channelId = 0;
    public ChannelRequest channelLoader;
    public int contentType = 0; // 0: tabs, 1: channel, 2: digital news, 3: digital schemes

    @Override
    public void initListener() {

    }

    /**
     * Uses titleView and backButton, so initView must already have looked up the views or these
     * calls hit null fields.
     */
    @Override
    public void initData() {
        // Missing extras default to 0, so a bare intent has channel 0 and type 0 and ends in the
        // tab-loading branch of loadContent.
        channelId = getIntent().getIntExtra("data", 0);
        contentType = getIntent().getIntExtra("type", 0);
        if (channelId == -1) {
            titleView.setText("推荐");
            // Type 1 in createFragment yields an ArticleFragment for channel -1, with auto refresh
            // turned off.
            Fragment otherContent = createFragment(channelId, 1);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, otherContent);
            transaction.show(otherContent);
            transaction.commit();
        } else {
            loadContent();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_digital_video);
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        netErrView = findViewById(R.id.net_err_view);
        // Stays hidden until the tab loader reports onFinish.
        netErrView.setVisibility(View.GONE);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        pageOut.setPadding(0, statusBarHeight, 0, 0);
    }

    public void close() {
        finish();
    }

    /**
     * Builds a list fragment whose arguments hold the channel id under "channelid" and an
     * auto-refresh flag of false. Type 2 gives a VideoFragment and type 3 a ShortVideoFragment.
     * Type 1 and any other value, such as 0 or 5, fall back to ArticleFragment.
     */
    public final Fragment createFragment(int channelId, int type) {
        Bundle opts = new Bundle();
        opts.putInt("channelid", channelId);
        opts.putBoolean(AutoRefreshFragment.autoRefreshKey, false);
        AutoRefreshFragment fragment;
        switch (type) {
            case 1:
                fragment = new ArticleFragment();
                break;
            case 2:
                fragment = new VideoFragment();
                break;
            case 3:
                fragment = new ShortVideoFragment();
                break;
            default:
                fragment = new ArticleFragment();
                break;
        }
        fragment.setArguments(opts);
        // Applied to every type because the assignment sits after the switch.
        fragment.setInMain(true);
        return fragment;
    }

    /**
     * Dispatches on contentType. 1 defers to a channel request, 2 and 3 commit a
     * DigitalArticleFragment at once, and anything else starts an asynchronous tab load whose
     * callback commits the fragment later.
     */
    private void loadContent() {
        if (contentType == 1) {
            showChannelPicker();
        } else if (contentType == 2) {
            titleView.setText("数字快讯");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment otherContent = new DigitalArticleFragment();
            Bundle opts = new Bundle();
            opts.putInt("channelid", channelId);
            opts.putString("title", "数字快讯");
            transaction.replace(R.id.fragment_container, otherContent);
            transaction.show(otherContent);
            transaction.commit();
            otherContent.setArguments(opts);
        } else if (contentType == 3) {
            titleView.setText("数字方案");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment otherContent = new DigitalArticleFragment();
            Bundle opts = new Bundle();
            opts.putInt("channelid", channelId);
            opts.putString("title", "数字方案");
            transaction.replace(R.id.fragment_container, otherContent);
            transaction.show(otherContent);
            transaction.commit();
            otherContent.setArguments(opts);
        } else {
            // This callback object is also the target of the retry listener below, so a retry
            // reuses the same presenter and channel.
            tabLoader = new TabPresenter(this, this, new TabPresenter.TabView2() {

                @Override
                public void onTab(Tab tab) {
                    // A null tab leaves the current fragment, title and error view unchanged.
                    if (tab == null) {
                        return;
                    }
                    netErrView.setVisibility(View.GONE);
                    titleView.setText(tab.getTitle());

                    Fragment fragment;
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Tab type 0 gives the DIY page and type 2 the article list. Any other type,
                    // such as 1, gives the video page. Note that the article list reads
                    // "channelid" while the other two read "id" and "config".
                    if (tab.getType() == 0) {
                        fragment = new DigitalDIYFragment();
                        Bundle opts = new Bundle();
                        opts.putInt("id", channelId);
                        opts.putString("title", tab.getTitle());
                        opts.putString("config", tab.getConfig());
                        fragment.setArguments(opts);
                    } else if (tab.getType() == 2) {
                        fragment = new DigitalArticleFragment();
                        Bundle opts = new Bundle();
                        opts.putInt("channelid", channelId);
                        opts.putString("title", tab.getTitle());
                        fragment.setArguments(opts);
                    } else {
                        fragment = new DigitalVideoFragment();
                        Bundle opts = new Bundle();
                        opts.putInt("id", channelId);
                        opts.putString("title", tab.getTitle());
                        opts.putString("config", tab.getConfig());
                        fragment.setArguments(opts);
                    }
                    transaction.replace(R.id.fragment_container, fragment);
                    transaction.show(fragment);
                    transaction.commit();
                }

                @Override
                public void onFinish() {
                    netErrView.setVisibility(View.VISIBLE);
                    netErrView.setClickListener(this::retry);
                }

                public final void retry() {
                    tabLoader.loadTab(channelId);
                }

                @Override
                public void error(int code, String message) {
                    // Only a toast is shown here. The error view is not made visible.
                    ToastUtil.show(message);
                }
            });
            tabLoader.loadTab(channelId);
        }
    }

    /**
     * The request object is created on the first call and reused, while every call issues a new
     * loadChannel for the current channelId.
     */
    public final void showChannelPicker() {
        if (channelLoader == null) {
            channelLoader = new ChannelRequest(this, this, new ChannelRequest.ChannelCallback() {
                @Override
                public void onLoaded(Channel channel) {
                    // A null channel leaves the title and container unchanged.
                    if (channel == null) {
                        return;
                    }
                    // The channel's column name serves as both the page title and the fragment's
                    // "title" argument.
                    titleView.setText(channel.getColumnName());

                    Fragment fragment = new DigitalArticleFragment();
                    Bundle opts = new Bundle();
                    opts.putInt("channelid", channelId);
                    opts.putString("title", channel.getColumnName());
                    fragment.setArguments(opts);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, fragment);
                    transaction.show(fragment);
                    transaction.commit();
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
        channelLoader.loadChannel(channelId);
    }

    public static void start(Context context, int channelId, int type) {
        startWithFlags(context, channelId, type, 0);
    }

    /**
     * startWithFlags(ctx, 7, 2, 0) launches channel 7 showing the digital news list.
     */
    public static void startWithFlags(Context context, int channelId, int type, int flags) {
        Intent intent = new Intent(context, DigitalVideoActivity.class);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, so it is added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only positive values are added. Zero and negative values add nothing.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        // These keys must match the ones initData reads: "data" holds the channel id and "type"
        // the content type.
        intent.putExtra("data", channelId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
