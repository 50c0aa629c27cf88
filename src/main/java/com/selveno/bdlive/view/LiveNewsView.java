/*
 * Shows a titled two-column grid of articles for one channel with a button that opens that
 * channel. setChannel must run first: it creates the adapter, sets up the grid, stores the channel
 * id and size, and issues the first request. The request's success callback replaces the adapter's
 * articles, and refresh repeats the same request with the stored values.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.callback.LinkOpener;
import app.live.net.ElementArtRequest;

import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.LiveNewArticleAdapter;
import com.selveno.bdlive.entity.ElemArtParam;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.List;

public class LiveNewsView extends LinearLayout {

    private TextView channelTitle;
    private TextView moreButton;
    private NoScrollListview articleList;
    private Context context;
    private LiveNewArticleAdapter articleAdapter;
    private ElementArtRequest loader;
    /**
     * Stored by setChannel so refresh can rebuild the same request.
     */
    private int size;
    private int channelId;


    public LiveNewsView(Context context) {
        this(context, null);
    }
    public LiveNewsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveNewsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_live_newss, this);
        articleList = findViewById(R.id.article_list);
        moreButton = findViewById(R.id.article_more);
        channelTitle = findViewById(R.id.channel_title);

        // The success callback writes into articleAdapter, which only setChannel creates, so no
        // load may be started before setChannel.
        loader = new ElementArtRequest(context, null, new ElementArtRequest.Callback() {
            @Override
            public void onSuccess(List articles) {
                articleAdapter.replaceArticles(articles);
            }

            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void finish() {

            }
        });

    }

    /**
     * parentWidth is passed to the adapter; each call builds a new adapter and request, and the
     * load result later replaces the adapter's article list.
     */
    public void setChannel(int channelId, String channelName, int size, int parentWidth) {
        this.channelId = channelId;
        this.size = size;
        articleAdapter = new LiveNewArticleAdapter(context, parentWidth);
        articleList.setLayoutManager(new GridLayoutManager(context, 2));
        articleList.addItemDecoration(new SpaceItemDecoration(12));
        articleList.setAdapter(articleAdapter);
        channelTitle.setText(channelName);
        // size is the number of articles asked for; pictures are requested and order type 1 is
        // used, the same values refresh sends.
        ElemArtParam artParam = new ElemArtParam();
        artParam.setSize(size);
        artParam.setChannelId(channelId);
        artParam.setNeedpic(true);
        artParam.setOrderType(1);
        loader.loadElementArt(artParam);

        // The lambda captures this call's channel id, so the button opens the channel most
        // recently set.
        moreButton.setOnClickListener(view -> openMore(channelId, channelName, view));


    }

    private void openMore(int channelId, String channelName, View v) {
        LinkOpener.openChannel(context, channelId);
    }

    /**
     * Repeats setChannel's request with its stored size and id; results arrive through the same
     * callback.
     */
    public void refresh() {
        ElemArtParam artParam = new ElemArtParam();
        artParam.setSize(size);
        artParam.setChannelId(channelId);
        artParam.setNeedpic(true);
        artParam.setOrderType(1);
        loader.loadElementArt(artParam);
    }
}
