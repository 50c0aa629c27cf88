/*
 * Shows a titled list of audio articles for one channel, loaded through ElemArtPresenter into an
 * AudioArticleAdapter. bind stores the channel id, wires the title bar's more action to open the
 * channel and calls loadAudios. The loader's callbacks fill the adapter and hide the view when
 * nothing came back. The view subscribes to EventBus when it is constructed, so TypedItem playback
 * events reach the adapter on the main thread. It stays subscribed until onViewDestroyed
 * unregisters it.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.AudioArticleAdapter;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.list.NoScrollListview;

import article.ElemArtPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.navigation.LiveViewEvents;

import app.model3.TypedItem;

import app.callback.LinkOpener;

public class AudioChannelView extends LinearLayout implements LiveViewEvents.ClickEvents {
    public Context context;
    public ElementCommonTitle titleBar;
    public NoScrollListview audioList;
    public AudioArticleAdapter adapter;
    public int channelId;
    public List audios;
    public ElemArtPresenter audioLoader;

    public AudioChannelView(Context context) {
        this(context, null);
    }

    public AudioChannelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AudioChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_audio_channel, this);
        titleBar = findViewById(R.id.title);
        audioList = findViewById(R.id.audio_art_list);
        adapter = new AudioArticleAdapter(context, true);
        adapter.setPageName("音频栏目组件");
        audioList.setAdapter(adapter);
        audioList.setLayoutManager(new LinearLayoutManager(context));
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * channelId is stored before loadAudios because the request parameters read the field, not
     * this argument.
     */
    public void bind(String title, int channelId, int count) {
        this.channelId = channelId;
        titleBar.setTitle(title);
        // The lambda captures the id passed here, so the more action opens the channel from this
        // bind.
        titleBar.setMoreClick(v -> onMoreClick(channelId, v));
        loadAudios(count);
    }

    public final void onMoreClick(int channelId, View v) {
        LinkOpener.openChannel(context, channelId);
    }

    /**
     * Delivered on the main thread, so the adapter can update its rows directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(TypedItem event) {
        if (adapter != null) {
            adapter.onPlayingEvent(event);
        }
    }

    /**
     * The presenter is built on the first call and reused afterwards. Each call sends a new
     * request with the current channelId and the given count.
     */
    public final void loadAudios(int count) {
        if (audioLoader == null) {
            audioLoader = new ElemArtPresenter(
                context, null, new ElemArtPresenter.ElemArtView() {
                    @Override
                    public void onArticles(List list) {
                        audios = list;
                        adapter.setData(list);
                    }

                    @Override
                    public void finish() {
                        // If no onArticles call stored a non-empty list, the whole view is hidden.
                        // Nothing in this class makes it visible again, even if a later result has
                        // entries.
                        if (audios == null || audios.isEmpty()) {
                            setVisibility(GONE);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {

                    }
                }
            );
        }
        ElemArtParam param = new ElemArtParam();
        param.setChannelId(channelId);
        param.setNeedpic(true);
        param.setSize(count);
        param.setOrderType(1);
        audioLoader.loadArticles(param);
    }

    @Override
    public void onViewShown(View view) {

    }

    @Override
    public void onViewHidden(View view) {

    }

    @Override
    public void onViewDestroyed(View view) {
        // Unregistering here stops playback events from reaching a destroyed view; the shown and
        // hidden callbacks do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
