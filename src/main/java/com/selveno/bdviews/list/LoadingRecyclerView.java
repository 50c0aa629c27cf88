/*
 * Adds a footer row and a load-more callback to a RecyclerView. LoadingAdapter appends one footer
 * after its data rows and draws it from canLoadMore as a spinner with loading text, an end
 * message, or nothing. Each setup method stores the adapter and layout manager, pushes loadState
 * into the adapter, attaches both, and registers a scroll listener that calls onLoadMore at the
 * bottom while loadState is STATE_LOADING.
 */
package com.selveno.bdviews.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdviews.R;

import logo.LogoProvider;

@SuppressWarnings("rawtypes")
public class LoadingRecyclerView extends RecyclerView {

    /**
     * State codes shared by the view's loadState and the adapter's canLoadMore; onLoadMore is
     * called only in STATE_LOADING.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_END = 2;

    public int loadState = STATE_IDLE;
    /**
     * adapter and layoutManager are set only by the setup methods; before that, tryLoadMore
     * matches no layout branch and relies on canScrollVertically alone.
     */
    public LoadingAdapter adapter;
    public LayoutManager layoutManager;
    /**
     * May stay null; every call site checks it before calling onLoadMore.
     */
    public LoadListener loadListener;

    public LoadingRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LoadingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getLoadState(LoadingRecyclerView view) {
        return view.loadState;
    }

    public static LoadListener getLoadListener(LoadingRecyclerView view) {
        return view.loadListener;
    }

    public final void tryLoadMore() {
        boolean reachBottom = false;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            // Yields one last position per span: with 2 spans and 10 data rows the count is 11, so
            // visible positions [9, 10] hit the footer at 10.
            for (int i : manager.findLastVisibleItemPositions(null)) {
                if (i == adapter.getItemCount() - 1) {
                    reachBottom = true;
                    break;
                }
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            // Grid is tested before linear because a GridLayoutManager also passes the
            // LinearLayoutManager test.
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            reachBottom = manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            reachBottom = manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
        }

        // A list too short to scroll also counts as at the bottom, so a half-empty screen still
        // asks for more.
        if (reachBottom || !canScrollVertically(1)) {
            if (loadState == STATE_LOADING && loadListener != null) {
                loadListener.onLoadMore();
            }
        }
    }

    public void setupGridLayout(GridLayoutManager layoutManager, LoadingAdapter adapter) {
        // The default lookup gives the footer the whole row: with 3 spans and 7 data rows, the
        // footer at position 7 spans 3 and every data row spans 1.
        setupGridLayoutWithLookup(layoutManager, adapter, new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                if (position == adapter.getItemCount() - 1) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    public void setupGridLayoutWithLookup(GridLayoutManager layoutManager, LoadingAdapter adapter, GridLayoutManager.SpanSizeLookup lookup) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        // State goes into the adapter before it is attached, so the first bind of the footer
        // already shows it.
        this.adapter.setCanLoadMore(loadState);
        layoutManager.setSpanSizeLookup(lookup);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        // Listeners from earlier setup calls stay registered, so after repeated setup calls one
        // scroll can call onLoadMore once per listener.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        || !canScrollVertically(1)) { //Check if has reached the bottom
                    // loadState and loadListener are read at each scroll, so later changes apply
                    // without another setup; onLoadMore can run on every scroll event that passes
                    // the test.
                    if (loadState == STATE_LOADING && loadListener != null) {
                        loadListener.onLoadMore();
                    }
                }

            }
        });
    }

    public void setupLinearLayout(LinearLayoutManager layoutManager, LoadingAdapter adapter) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.adapter.setCanLoadMore(loadState);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        || !canScrollVertically(1)) { //Check if has reached the bottom
                    if (loadState == STATE_LOADING && loadListener != null) {
                        loadListener.onLoadMore();
                    }
                }

            }
        });
    }

    public void setupStaggeredLayout(StaggeredGridLayoutManager layoutManager, LoadingAdapter adapter) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        // Here the state is pushed after attaching. The footer is re-notified to show it.
        adapter.setCanLoadMore(loadState);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                boolean shouldCheck = false;
                // The footer's full width comes from setFullSpan in onBindViewHolder, and reaching
                // it in any one column counts as the bottom.
                for (int i : layoutManager.findLastVisibleItemPositions(null)) {
                    if (i == adapter.getItemCount() - 1) {
                        shouldCheck = true;
                        break;
                    }
                }
                if (shouldCheck || !canScrollVertically(1)) {
                    if (loadState == STATE_LOADING && loadListener != null) {
                        loadListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setCanLoadMore(int loadState) {
        // Repeating the current state is a no-op: the footer is not rebound and no extra delayed
        // check is posted.
        if (loadState != this.loadState) {
            this.loadState = loadState;
            if (adapter != null) {
                adapter.setCanLoadMore(loadState);
            }
            // The scroll listeners run only on scrolls, so a list already showing its end would
            // never load; this check 100 ms later covers that case.
            if (loadState == STATE_LOADING) {
                postDelayed(LoadingRecyclerView.this::tryLoadMore, 100);
            }
        }
    }


    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }


    public interface LoadListener {
        /**
         * The returned boolean is ignored by every caller in this class.
         */
        boolean onLoadMore();
    }

    /**
     * Data rows occupy positions 0 to getDataCount() - 1, and the footer sits right after them.
     * View types double as layout resource ids because onCreateViewHolder inflates the type
     * directly, so getDataItemViewType must return a layout id other than
     * R.layout.list_item_loading.
     */
    public abstract static class LoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public int canLoadMore = 0;
        /**
         * Read from the shared LogoProvider instance when the adapter is built; setEndMessage does
         * not rebind, so a footer already on screen keeps its old text.
         */
        public String endMessage = LogoProvider.getInstance().getDefaultLoadEndMessage();

        @Override
        public int getItemCount() {
            return getDataCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1)
                return R.layout.list_item_loading;
            return getDataItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LoadingViewHolder) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // The footer spans all columns in a staggered grid; the else branch resets data
                // rows to one column.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
                if (canLoadMore == STATE_LOADING) {
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                    loadingViewHolder.loadingContainer.setVisibility(View.VISIBLE);
                    loadingViewHolder.loadingCircle.setVisibility(View.VISIBLE);
                    loadingViewHolder.loadingText.setText("正在加载...");
                } else if (canLoadMore == STATE_END) {
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                    loadingViewHolder.loadingContainer.setVisibility(View.VISIBLE);
                    loadingViewHolder.loadingCircle.setVisibility(View.GONE);
                    // The spinner is hidden and the end message is framed by dashes, so "done"
                    // becomes "—— done ——".
                    loadingViewHolder.loadingText.setText("—— " + endMessage + " ——");
                } else {
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                    // STATE_IDLE, or any unknown code, hides the container while the row itself
                    // stays in the list.
                    loadingViewHolder.loadingContainer.setVisibility(View.GONE);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
                }
                bindDataViewHolder(holder, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            if (viewType == R.layout.list_item_loading) {
                return new LoadingViewHolder(itemView);
            }
            return createDataViewHolder(itemView, viewType);
        }

        public abstract int getDataCount();

        public abstract int getDataItemViewType(int position);

        public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

        public abstract RecyclerView.ViewHolder createDataViewHolder(View view, int viewType);

        /**
         * Only the footer changes here; the view's loadState, which decides whether onLoadMore
         * runs, is not updated, so callers go through the view's setCanLoadMore.
         */
        public void setCanLoadMore(int canLoadMore) {
            this.canLoadMore = canLoadMore;
            // The footer is notified even when it is the only row, so it shows its new state at
            // once.
            if (getItemCount() > 0) {
                notifyItemChanged(getItemCount() - 1);
            }
        }

        public void setEndMessage(String message) {
            endMessage = message;
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout loadingContainer;
        public ProgressBar loadingCircle;
        public TextView loadingText;

        /**
         * Looks up the three footer views once; findViewById gives null for any id missing from
         * the inflated layout.
         */
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            loadingContainer = itemView.findViewById(R.id.list_loading_container);
            loadingCircle = itemView.findViewById(R.id.list_loading_circle);
            loadingText = itemView.findViewById(R.id.list_loading_text);
        }
    }

}
