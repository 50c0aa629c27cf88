/*
 * Shows channels in a two-column grid ordered by a ChannelOrderRequest: the channel ids and covers
 * listed in the JSON page config are wrapped in a ChannelOrderParam, sent, and the returned list
 * becomes the adapter's backing list. restoreState builds the param, initData sizes the cells from
 * the screen width, wires the grid and starts the first load, and onPageLoaded reloads. The inner
 * adapter binds each Channel's title and icon into a fixed-size cover and opens its article list
 * on tap. A one-second scheduler reports scroll idle after two seconds without scrolling, and
 * onDestroy stops it.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ArticleListActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ChannelOrderItem;
import com.selveno.bdarticles.entity.ChannelOrderParam;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.image.GlideImageLoader;

import app.article.ChannelOrderRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.DataCallback;

import toast.ToastUtil;

import screen.ScreenUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * @Description : 自定义频道顺序
 */
public class ChannelOrderFragment extends PageFragment implements OnRefreshListener {
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ChannelOrderAdapter adapter;//频道排序适配器
    public int itemWidth;//每一项频道的宽度
    public int itemHeight;//每一项频道的高度

    /**
     * Backing list read directly by ChannelOrderAdapter; null until the first success, then
     * replaced whole, with elements cast to Channel.
     */
    public List channels;

    public ChannelOrderRequest presenter;
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    /**
     * Built by readChannelsFromArguments in restoreState; while null, loadChannels only ends the
     * refresh.
     */
    public ChannelOrderParam orderParam;

    public static ChannelOrderFragment newInstance(Bundle args) {
        ChannelOrderFragment fragment = new ChannelOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onPageLoaded() {
        loadChannels();
    }

    public final void loadChannels() {
        // With no param there is nothing to send, so the refresh spinner is stopped and the load
        // ends.
        if(orderParam==null){
            refreshLayout.finishRefresh();
            return;
        }
        if(presenter == null){
            presenter = new ChannelOrderRequest(activity, this, new DataCallback() {
                @Override
                public void onSuccess(List items) {
                    // The adapter keeps no copy of its own, so swapping the list must be followed
                    // by a full notify.
                    channels = items;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                }
            });
        }
        // Every load sends the same param built from the page config.
        presenter.sendChannelOrder(orderParam);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_channel_order;
    }


    @Override
    public void onDestroy() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        readChannelsFromArguments();
    }

    private void readChannelsFromArguments() {
        // The param is always set, even when parsing fails; any exception stops the loop and keeps
        // the entries read so far, e.g. if the third entry lacks "cover", only the first two are
        // sent.
        orderParam = new ChannelOrderParam();
        List<ChannelOrderItem> columnids = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(pageConfig);
            JSONArray channelsJson = json.getJSONArray("channels");
            for(int i=0; i<channelsJson.length(); i++){
                JSONObject channelJson = channelsJson.getJSONObject(i);
                ChannelOrderItem item = new ChannelOrderItem();
                item.setChannelId(channelJson.getInt("channelId"));
                item.setCover(channelJson.getString("cover"));
                columnids.add(item);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        orderParam.setChannels(columnids);
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void initData() {
        super.initData();
        pageItemWidthPlaceholder();
    }

    private void pageItemWidthPlaceholder(){
        // Worked example: a 1080 px screen with 45 dp at density 3 (135 px) gives realWidth 945,
        // itemWidth 472 and itemHeight 472*480/330 = 686; multiplying before dividing keeps
        // integer precision.
        int realWidth = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 45.0F);
        itemWidth = realWidth/2;//每行显示两项
        itemHeight = itemWidth*480/330;

        adapter = new ChannelOrderAdapter();
        // Two columns matches the halving of realWidth above.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        // This first load depends on orderParam from restoreState; if it is still null the call
        // only ends the refresh.
        loadChannels();

        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // The same idle check as the other fragments: more than 2000 ms without a scroll reports
        // idle on each one-second tick, from the scheduler's thread.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    if (listener != null) {
                        listener.onScrollStateChanged(false, ChannelOrderFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event pushes the idle deadline forward and reports scrolling to the
                // listener.
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, ChannelOrderFragment.this);
                }
            }
        });
    }

    @Override
    public void initViews(View root) {
        recyclerView = root.findViewById(R.id.channel_list);
        refreshLayout = root.findViewById(R.id.refresh_layout);
    }

    /**
     * 频道数据的适配器
     */
    public class ChannelOrderAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater=LayoutInflater.from(parent.getContext());
            View view=inflater.inflate(R.layout.channel_order_item, parent, false);
            return new ChannelOrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ChannelOrderViewHolder)holder, position);
        }

        public void bindItem(ChannelOrderViewHolder viewHolder, int position){
            // channels is non-null here because getItemCount returns 0 while it is null, so no
            // bind happens.
            Channel channel = (Channel)channels.get(position);
            // Each bind forces the cover to the cell size computed in initData, keeping grid cells
            // uniform.
            viewHolder.cover.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            viewHolder.title.setText(channel.getColumnName());
            // pic_loading serves as both the placeholder and the error image.
            GlideImageLoader.loadImageWithErrorPlaceholder(activity, channel.getIcon(), viewHolder.cover, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            // A new listener is set on every bind so it captures the channel for the current
            // position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListActivity.start(activity, channel.getColumnId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before the first successful load the grid is empty.
            if(channels == null){
                return 0;
            }
            return channels.size();
        }
    }

    public static class ChannelOrderViewHolder extends RecyclerView.ViewHolder{

        public ImageView cover;
        public FontTextView title;

        public ChannelOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.cover);
            this.title = itemView.findViewById(R.id.title);
        }
    }
}
