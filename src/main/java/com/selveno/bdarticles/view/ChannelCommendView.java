/*
 * Shows a titled, horizontally scrolling row of channels that belong to one section. setSection
 * sets the title and calls loadChannels, which hands the section id to a BannerPresenter. Its
 * callback stores the returned list in channels and refreshes CommendAdapter2, which reads that
 * same field for its count and items. Each item shows the channel's rounded icon, name and
 * description, and a tap opens the channel. When a load finishes with no channels, the whole view
 * is hidden.
 */
package com.selveno.bdarticles.view;

import com.selveno.bdarticles.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.text.FontTextView;

import app.callback.DataCallback;
import app.image.GlideImageLoader;
import app.article.BannerPresenter;
import app.callback.LinkOpener;

import java.util.List;

/**
 * 分类推荐的栏目展示控件，用于展示分类下关联的栏目列表
 */
public class ChannelCommendView extends LinearLayout {

    public RecyclerView recyclerView;
    public ElementCommonTitle titleView;
    public BannerPresenter loader;
    /**
     * Raw list filled by the loader callback, with each element cast to Channel when bound. Null
     * means nothing has loaded yet and gives an item count of 0.
     */
    public List channels;
    public CommendAdapter2 adapter;
    public Context context;
    /**
     * Icon corner radius in pixels, taken from the dp6 dimension and rounded by
     * getDimensionPixelSize.
     */
    public int cornerRadius;

    public ChannelCommendView(Context context) {
        this(context, null);
    }

    public ChannelCommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ChannelCommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain here, so initView runs once per instance. The four-argument
     * super constructor needs API level 21 or later.
     */
    public ChannelCommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this view and sets a horizontal, non-reversed LinearLayoutManager.
     * The adapter starts empty because channels is still null.
     */
    public final void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_channel_commend, this);
        titleView = findViewById(R.id.channel_commend_title);
        recyclerView = findViewById(R.id.channel_commend_list);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp6);
        adapter = new CommendAdapter2();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The presenter and its callback are created on the first call and reused, so later calls load
     * another section through the same callback. Errors are ignored. finish hides the view when
     * channels is null or empty, and nothing in this class makes it visible again.
     */
    public final void loadChannels(String sectionId) {
        if (loader == null) {
            loader = new BannerPresenter(context, null, new DataCallback() {
                @Override
                public void onSuccess(List data) {
                    // Success replaces the list and refreshes the entire row.
                    channels = data;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void finish() {
                    if (channels == null || channels.isEmpty()) {
                        setVisibility(GONE);
                    }
                }
            });
        }
        loader.load(sectionId);
    }

    public void setSection(String sectionId, String sectionName) {
        // The title is set at once, before the load completes.
        titleView.setTitle(sectionName);
        loadChannels(sectionId);
    }

    public class CommendAdapter2 extends RecyclerView.Adapter {


        @NonNull
        @Override
        public CommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_commend_item, parent, false);
            return new CommendViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((CommendViewHolder) holder, position);
        }

        /**
         * Margins are set in both branches because holders are recycled: a holder last bound at an
         * edge would otherwise keep its edge margin. The first item gets a dp6 left margin and the
         * last a dp6 right margin, and a lone item gets both. The cast works because the
         * parent-aware inflate in onCreateViewHolder gives the item root
         * RecyclerView.LayoutParams.
         */
        public void bindItem(CommendViewHolder holder, int i) {
            Channel channel = (Channel) channels.get(i);
            ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (i == 0) {
                marginLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp6);
            } else {
                marginLayoutParams.leftMargin = 0;
            }
            if (i == channels.size() - 1) {
                marginLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp6);
            } else {
                marginLayoutParams.rightMargin = 0;
            }

            // The icon loads with a rounded placeholder at this view's corner radius.
            GlideImageLoader.loadRoundedImage(getViewContext(ChannelCommendView.this), channel.getIcon(), holder.cover, R.drawable.pic_loading_r6, getCornerRadius(ChannelCommendView.this));
            holder.titleText.setText(channel.getColumnName());
            holder.introText.setText(channel.getDescription());
            // The lambda captures this binding's channel, so a rebound holder opens its new
            // channel.
            holder.itemView.setOnClickListener((v) -> onChannelClick(channel, v));
        }

        public final void onChannelClick(Channel channel, View view) {
            // Opens the channel by column id, using the outer view's stored context.
            LinkOpener.openChannel(getViewContext(ChannelCommendView.this), channel.getColumnId());
        }
    }

    /**
     * Holds the three item views, looked up once for each created holder.
     */
    public static class CommendViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public FontTextView titleText;
        public TextView introText;

        public CommendViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.channel_cover);
            titleText = itemView.findViewById(R.id.channel_title);
            introText = itemView.findViewById(R.id.channel_intro);
        }
    }

    /**
     * Static accessors that take the instance and expose the view's fields.
     */
    public static CommendAdapter2 getAdapter(ChannelCommendView view) {
        return view.adapter;
    }

    public static Context getViewContext(ChannelCommendView view) {
        return view.context;
    }

    public static List getChannels(ChannelCommendView view) {
        return view.channels;
    }

    public static void setChannels(ChannelCommendView view, List channels) {
        view.channels = channels;
    }

    public static int getCornerRadius(ChannelCommendView view) {
        return view.cornerRadius;
    }
}
