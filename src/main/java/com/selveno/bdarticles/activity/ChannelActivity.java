/*
 * Shows one channel's detail page: a header with name, intro, icon and subscribe state, three
 * counters, and a paged article list that uses an audio adapter when the intent's type is 4.
 * initView binds the views first. initData then reads id and type from the intent, registers for
 * EventBus events, picks one adapter and sends three independent requests for channel info, counts
 * and the first article page. Pull-to-refresh and load-more both go through loadArticles and share
 * the pageIndex field, which the loader callback advances only when a non-empty page arrives.
 * Subscribe toggles are posted as NumberedItem events, and doSubscribeEvent receives them to
 * update the button.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdarticles.adapter.AudioArticleAdapter;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ChannelCount;
import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.ArtListLoader;
import app.article.ChannelCountRequest;
import app.article.ChannelRequest;
import app.article.ChannelSubscribeRequest;

import app.content.ActionLogger;

import app.model2.NumberedItem;

import app.model3.IdItem;
import app.model3.TypedItem;

import app.theme.ThemePrefs;
import app.theme.WindowUtils;

import screen.ScreenUtil;

import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtil;

import format.NumberFormatter;

import app.callback.RequestCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** 栏目详情页 Activity */
public class ChannelActivity extends CheckLoginActivity
        implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * onStatusBarHeight casts this view's layout params to RelativeLayout.LayoutParams, so its
     * parent in activity_channel must be a RelativeLayout.
     */
    public LinearLayout topBar;
    public ImageView backButton;
    public CircleImageView iconView;
    public TextView nameView;
    /**
     * The selected state of this button holds the current subscription flag: loadChannelInfo and
     * doSubscribeEvent write it, and toggleSubscribe reads it.
     */
    public TextView subscribeBtn;
    public TextView readNumView;
    public TextView artNumView;
    public TextView approveNumView;
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView articleList;
    public TextView introView;
    /**
     * 1-based page to request next. onRefresh resets it to 1, and the loader callback adds one for
     * each non-empty page, so after a first page of 10 items it is 2 and load-more asks for page
     * 2.
     */
    public int pageIndex = 1;
    public int pageSize = 10;

    public int                  channelId   = 0;
    /**
     * A value of 4 selects the audio list. Any other value, including the default 0 when the extra
     * is missing, selects ArticleAdapter.
     */
    public int                  channelType = 0;
    /**
     * Each request object is created on first use and reused for later calls.
     */
    public ChannelRequest channelPresenter;
    public ChannelSubscribeRequest subscribePresenter;
    public ChannelCountRequest channelCountPresenter;
    public ArtListLoader articlePresenter;

    public ArticleAdapter articleAdapter;
    /**
     * Only one of the two adapters is ever created and the other stays null, which is why the code
     * below null-checks both.
     */
    public AudioArticleAdapter audioAdapter;

    @Override
    public void initView() {
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_channel);
        this.backButton       = findViewById(R.id.channel_back);
        this.iconView         = findViewById(R.id.channel_icon);
        this.nameView         = findViewById(R.id.channel_name);
        this.subscribeBtn     = findViewById(R.id.subscribe_btn);
        this.readNumView      = findViewById(R.id.read_num);
        this.artNumView       = findViewById(R.id.art_num);
        this.approveNumView   = findViewById(R.id.approve_num);
        this.articleList      = findViewById(R.id.article_list);
        this.refreshLayout = findViewById(R.id.refresh);
        this.introView = findViewById(R.id.channel_intro);
        this.topBar    = findViewById(R.id.channel_top_bar);
        // The button background is chosen from the theme only once, when the views are bound.
        if (ThemePrefs.isDarkTheme(this)) {
            subscribeBtn.setBackgroundResource(R.drawable.channel_subscribe_btn_bg);
        } else {
            subscribeBtn.setBackgroundResource(R.drawable.channel_subscribe_btn_bg2);
        }
    }


    /**
     * Locks to portrait and passes the current screen width to the article adapter. The null check
     * covers calls before initData and type-4 channels, where articleAdapter is never created, so
     * the audio adapter gets no width.
     */
    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (articleAdapter == null) {
            return;
        }
        articleAdapter.setScreenSize(ScreenUtil.getScreenWidth(this));
    }

    /**
     * 允许横屏，跟随传感器旋转
     */
    @Override
    public void setSensorOrientation() {
        // Same as setPortrait, but orientation follows the sensor in all four directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        if (articleAdapter == null) {
            return;
        }
        articleAdapter.setScreenSize(ScreenUtil.getScreenWidth(this));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without extras, id and type stay 0. The requests below still run with id 0, but onPause
        // and onResume skip logging.
        if (intent != null) {
            this.channelId   = intent.getIntExtra("id", 0);
            this.channelType = intent.getIntExtra("type", 0);
        }
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard is needed because EventBus throws if a subscriber that is already
            // registered is registered again.
            EventBus.getDefault().register(this);
        }

        backButton.setOnClickListener(this);
        subscribeBtn.setOnClickListener(this);
        // 初始化文章列表
        if (channelType == 4) {
            audioAdapter = new AudioArticleAdapter(this, true);
            // This label holds only until loadChannelInfo replaces it with the channel's name.
            audioAdapter.setPageName("栏目页");
            articleList.setAdapter(audioAdapter);
        } else {
            articleAdapter = new ArticleAdapter(new ArrayList<>(), this);
            articleAdapter.setPageName("栏目页");
            articleList.setAdapter(articleAdapter);
        }
        articleList.setLayoutManager(new LinearLayoutManager(this));
        // Refresh and load-more both call loadArticles through onRefresh and onLoadMore below.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Each request updates only its own views, and none of them waits for another's result.
        loadChannelInfo();
        loadCount();
        loadArticles();
    }

    /**
     * The loader and its callback are built once and then asked for the page at pageIndex. The
     * same callback serves refresh and load-more and tells them apart with isFirst.
     */
    private void loadArticles() {
        if (articlePresenter == null) {
            articlePresenter = new ArtListLoader(this, new ArtListLoader.ArtListCallback() {
                @Override
                public void onLoaded(
                        List data,
                        boolean isFirst,
                        int page,
                        long totalElements) {
                    if (data != null) {
                        // A first page replaces the list contents, and later pages are appended.
                        if (isFirst) {
                            if (channelType == 4) {
                                audioAdapter.setData(data);
                            } else {
                                articleAdapter.setArticles(data);
                            }
                        } else {
                            if (channelType == 4) {
                                audioAdapter.addData(data);
                            } else {
                                articleAdapter.addArticles(data);
                            }
                        }
                        // An empty page leaves pageIndex unchanged. If page 3 comes back empty,
                        // the next load-more asks for page 3 again instead of skipping to 4.
                        if (data.size() > 0) {
                            pageIndex++;
                        }
                    }
                }

                @Override
                public void error(int code, String message) {
                    // On error the message is shown and pageIndex is left as it was.
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                    // Both indicators are stopped here, because the same request may have been
                    // started by a refresh or by a load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        articlePresenter.queryArticles(pageIndex, pageSize, channelId);
    }

    /**
     * Fills the three counters with NumberFormatter output plus a unit suffix. Errors are ignored,
     * so on failure the counters keep whatever text they had.
     */
    public final void loadCount() {
        if (channelCountPresenter == null) {
            channelCountPresenter =
                    new ChannelCountRequest(
                            this,
                            this,
                            new RequestCallback<ChannelCount>() {
                                @Override
                                public void success(ChannelCount count) {
                                    // A null result leaves the current counter text unchanged.
                                    if (count == null) {
                                        return;
                                    }
                                    artNumView.setText(
                                            NumberFormatter.format(count.getPubNum())
                                                    + "篇");
                                    readNumView.setText(
                                            NumberFormatter.format(count.getReads())
                                                    + "次");
                                    approveNumView.setText(
                                            NumberFormatter.format(count.getLikes())
                                                    + "个");
                                }

                                @Override
                                public void error(int code, String message) {}

                                @Override
                                public void finish() {}
                            });
        }
        channelCountPresenter.loadChannelCount(channelId);
    }

    /**
     * Fills the header from the channel record. onRetry also calls this method.
     */
    public final void loadChannelInfo() {
        if (channelPresenter == null) {
            channelPresenter =
                    new ChannelRequest(
                            this,
                            this,
                            new ChannelRequest.ChannelCallback() {
                                @Override
                                public void onLoaded(Channel channel) {
                                    if (channel != null) {
                                        // The channel name replaces the placeholder page name on
                                        // whichever adapter exists.
                                        if (audioAdapter != null) {
                                            audioAdapter.setPageName(channel.getColumnName());
                                        }
                                        if (articleAdapter != null) {
                                            articleAdapter.setPageName(channel.getColumnName());
                                        }
                                        nameView.setText(channel.getColumnName());
                                        // An empty or null description falls back to the name plus
                                        // "栏目", so a channel named "科技" shows "科技栏目".
                                        if (TextUtils.isEmpty(channel.getDescription())) {
                                            introView.setText(channel.getColumnName() + "栏目");
                                        } else {
                                            introView.setText(channel.getDescription());
                                        }
                                        // The selected state and the label are set from the same
                                        // flag, because toggleSubscribe later sends isSelected()
                                        // and the two must agree.
                                        subscribeBtn.setSelected(channel.getSubscribe());
                                        subscribeBtn.setText(
                                                channel.getSubscribe() ? "已订阅" : "订阅");
                                        // The icon is only loaded for a non-empty URL. Otherwise
                                        // the image from the layout stays.
                                        if (!TextUtils.isEmpty(channel.getIcon())) {
                                            GlideImageLoader.loadImageWithErrorPlaceholder(
                                                    ChannelActivity.this,
                                                    channel.getIcon(),
                                                    iconView,
                                                    com.selveno.bdbase.R.mipmap.pic_loading,
                                                    com.selveno.bdbase.R.mipmap.pic_loading);
                                        }
                                    }
                                }

                                @Override
                                public void error(int code, String message) {
                                    ToastUtil.show(message);
                                }
                            });
        }
        channelPresenter.loadChannel(channelId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 before loading, so the refreshed list starts again from the first page.
        pageIndex = 1;
        loadArticles();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex has already been advanced by the previous non-empty load, so this requests the
        // next page.
        loadArticles();
    }

    /** 切换订阅状态 */
    public final void toggleSubscribe() {
        // Sends the current selected state and leaves the button as it is. The button changes only
        // when onSubscribed posts a NumberedItem that doSubscribeEvent handles, so taps made
        // before that send the same state again.
        if (subscribePresenter == null) {
            subscribePresenter =
                    new ChannelSubscribeRequest(
                            this,
                            this,
                            new ChannelSubscribeRequest.ChannelSubscribeCallback() {
                                @Override
                                public void error(int code, String message) {
                                    ToastUtil.show(message);
                                }

                                @Override
                                public void finish() {}

                                @Override
                                public void onSubscribed(int channelId, boolean subscribed) {
                                    // This activity is itself registered, so it receives this
                                    // event, and any other registered subscriber does too.
                                    EventBus.getDefault()
                                            .post(new NumberedItem(channelId, subscribed));
                                }
                            });
        }
        subscribePresenter.subscribe(channelId, subscribeBtn.isSelected());
    }

    /**
     * Only channel info is requested again. Counts and articles are not reloaded.
     */
    public void onRetry() {
        loadChannelInfo();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the two views that had this listener set.
        if (v == backButton) {
            finish();
        } else if (v == subscribeBtn) {
            toggleSubscribe();
        }
    }

    // 订阅状态变化事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeEvent(NumberedItem event) {
        // Events for other channels are ignored, so a subscription change elsewhere only affects
        // the matching page.
        if (event.getId() == channelId) {
            subscribeBtn.setSelected(event.isEnabled());
            subscribeBtn.setText(event.isEnabled() ? "已订阅" : "订阅");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(IdItem event) {
        // 回到文章列表设置已读
        if (articleAdapter != null) {
            // Forwards the read event to whichever adapter exists.
            articleAdapter.onReadSuccess(event);
        }
        if (audioAdapter != null) {
            audioAdapter.onReadSuccess(event);
        }
    }

    // 切换音频文章播放状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(TypedItem event) {
        // Only the audio list reacts to playing-state changes, so the event is ignored for
        // non-audio channels.
        if (audioAdapter != null) {
            audioAdapter.onPlaying(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only channels with a positive id are logged. An action entry is written on each pause
        // and a view entry on each resume.
        if (channelId > 0) {
            ActionLogger.logChannelAction(this, channelId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channelId > 0) {
            ActionLogger.logChannelView(this, channelId);
        }
    }

    /**
     * Writes the margin straight into the existing layout params, which must be
     * RelativeLayout.LayoutParams or the cast throws ClassCastException.
     */
    @Override
    public void onStatusBarHeight(int topMargin) {
        ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).topMargin = topMargin;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts because Android requires it to
     * start an activity from outside an activity. The keys "id" and "type" must match those read
     * in initData.
     */
    public static void start(Context context, int channelId, int channelType) {
        Intent intent = new Intent(context, ChannelActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", channelId);
        intent.putExtra("type", channelType);
        context.startActivity(intent);
    }
}
