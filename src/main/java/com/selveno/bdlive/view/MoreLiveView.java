/*
 * Shows a paged list of HDLive items in a side panel that slides in and out horizontally.
 * Construction inflates the list, requests page 1 and hides the panel shifted right by
 * slideDistance. Scrolling to the end calls onLoadMore, which asks PageItemRequest for the next
 * page; the callback fills items, which the adapter reads, and advances page. The loading flag,
 * set before a request and cleared in finish, keeps requests from overlapping.
 */
package com.selveno.bdlive.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.DataCallback;
import app.image.GlideImageLoader;
import app.live.net.PageItemRequest;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.List;

public class MoreLiveView extends LinearLayout implements LoadingRecyclerView.LoadListener {

    public Context context;
    public LoadingRecyclerView listView;
    public LiveAdapter adapter;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page.
     */
    public int page = 1;
    public final int pageSize = 10;
    public PageItemRequest loader;
    /**
     * Shared by the load callback and the adapter; null until the first page arrives.
     */
    public List items;
    public OnItemClickListener itemClickListener;
    public int slideDistance;

    public MoreLiveView(Context context) {
        this(context, null);
    }

    public MoreLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MoreLiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * True while a page request is in flight.
     */
    public boolean loading = false;

    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_more_live, this);
        listView = findViewById(R.id.live_list);
        slideDistance = getResources().getDimensionPixelSize(R.dimen.dp132);

        adapter = new LiveAdapter();
        listView.setupLinearLayout(new LinearLayoutManager(context), adapter);
        listView.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp6), 0));
        listView.setLoadListener(this);
        page = 1;
        loadNextPage();

        // Starts hidden and offset by slideDistance, matching slideIn's starting point.
        setTranslationX(slideDistance);
        setVisibility(View.GONE);
    }

    /**
     * Animates from 0 to slideDistance over 250 ms, then hides the view and resets translation to
     * 0; slideIn sets its own start value, so the reset is not seen.
     */
    public void slideOut() {
        ObjectAnimator  alpha = ObjectAnimator.ofFloat(this, "translationX", 0f, slideDistance);
        alpha.setDuration(250);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                setTranslationX(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        alpha.start();
    }

    /**
     * Returns false while a request is running, true once one is sent. The loader and its callback
     * are built once and read page and items when each response arrives.
     */
    public final boolean loadNextPage() {
        if (loading) {
            return false;
        }
        loading = true;
        if (loader == null) {
            loader = new PageItemRequest(context, null, new DataCallback() {
                @Override
                public void onSuccess(List items) {
                    // Page 1 replaces the list with the returned one; later pages are appended to
                    // it.
                    if (page == 1) {
                        MoreLiveView.this.items = items;
                    } else {
                        MoreLiveView.this.items.addAll(items);
                    }
                    // Fewer than pageSize items ends paging: with a page size of 10, 7 items set
                    // STATE_IDLE, while 10 keep loading enabled.
                    if (items.size() < pageSize) {
                        listView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
                    } else {
                        listView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                    }

                    // An empty page leaves page unchanged.
                    if (!items.isEmpty()) {
                        page++;
                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(int code, String msg) {
                    // Keeps the list able to load, so the same page is asked for again next time.
                    listView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void finish() {
                    // Runs after either outcome, so the next load can start.
                    loading = false;
                }
            });
        }
        // The size 10 matches pageSize.
        loader.requestPage(page, 10, null, 1);
        return true;
    }

    public void slideIn() {
        // The view is shown first so the slide from slideDistance to 0 is visible.
        setVisibility(VISIBLE);
        ObjectAnimator  alpha = ObjectAnimator.ofFloat(this, "translationX", slideDistance, 0f);
        alpha.setDuration(250);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.start();
    }

    @Override
    public boolean onLoadMore() {
        // The return tells the list whether a request started.
        return loadNextPage();
    }

    public class LiveAdapter extends LoadingRecyclerView.LoadingAdapter {
        @Override
        public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
            return new LiveViewHolder(view);
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LiveViewHolder) {
                // Items are stored untyped and cast here, so each entry must be an HDLive.
                HDLive item = (HDLive) items.get(position);
                LiveViewHolder ih = (LiveViewHolder) holder;
                ih.titleView.setText(item.getName());
                GlideImageLoader.loadImageWithPlaceholder(context, item.getFirstPhoto(), ih.coverView, R.mipmap.activity_live_cover_default);

                holder.itemView.setOnClickListener(v -> onItemClicked(item, v));
            }
        }

        private void onItemClicked(HDLive item, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        }

        @Override
        public int getDataCount() {
            // Zero before the first page lands, so the adapter draws no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getDataItemViewType(int position) {
            // The layout id doubles as the view type.
            return R.layout.item_more_live;
        }
    }

    public static class LiveViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView coverView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.live_title);
            coverView = itemView.findViewById(R.id.live_cover);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HDLive item);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
