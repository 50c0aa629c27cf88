/*
 * Shows the user's own face-swap videos in a two-column grid with pull-to-refresh and paging.
 * initViews finds the list and refresh views and computes the cell height, then initData wires the
 * grid adapter and the refresh listeners and starts an automatic refresh. Refresh and load-more
 * both go through loadData, which sends a type 1 request for the current page to one lazily
 * created FaceswapLoader. Its callback replaces or appends rows in the shared itemList and
 * advances pageNum. Tapping a finished item opens the detail screen, and an OK result from that
 * screen triggers a fresh refresh.
 */
package com.selveno.bdelements.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.FunServiceDetailActivity;
import com.selveno.bdelements.entity.Faceswap;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.adapter.decoration.VertSpaceItemDecoration;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import api.FaceswapLoader;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MyFunVideoFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener,
        OnRefreshListener {
    private RecyclerView recyclerView;
    private CustomSmartRefreshLayout refreshLayout;
    private FunVideoAdapter adapter;
    private FaceswapLoader loader;
    private List<Faceswap> itemList = new ArrayList<>();
    private boolean loading = false;
    /**
     * pageNum is the next page to request: it starts at 1, is reset to 1 by a refresh and advances
     * only after a non-empty page; pageSize 20 is sent with every request.
     */
    private int pageNum = 1, pageSize = 20;
    /**
     * Pixel height given to every grid cell; it is set in initViews and read by each
     * VideoViewHolder constructor, so holders must not be created before initViews runs.
     */
    private int itemHeight;

    @Override
    public int getLayout() {
        return R.layout.fragment_fun_video;
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        adapter = new FunVideoAdapter();
        // Two spans per row, matching the halving in the itemHeight formula; recyclerView comes
        // from initViews, so initViews must run before this method.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 添加item之间的间隔
        recyclerView.addItemDecoration(new HoriSpaceItemDecoration(12));
        recyclerView.addItemDecoration(new VertSpaceItemDecoration(15));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // autoRefresh goes through onRefresh, which starts the first page load, so no separate
        // initial loadData call is made.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.fun_video_list);
        refreshLayout = view.findViewById(R.id.fun_list_refresh);
        // Subtracts 36 dp from the screen width, halves the rest for the two columns, then scales
        // by 221/159 using integer arithmetic from left to right; e.g. a 1080 px screen at density
        // 3 gives (1080 - 108) / 2 = 486, then 486 * 221 / 159 = 675 px.
        itemHeight = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 36.0F)) / 2 * 221 / 159;
    }

    private void loadData() {
        // The loader and its callback are created once and reused for every page; the callback
        // reads pageNum when the response arrives, not when the request was made.
        if (loader == null) {
            loader = new FaceswapLoader(activity, this, new FaceswapLoader.Callback() {
                @Override
                public void onSuccess(List<Faceswap> list) {
                    // A response is treated as the first page while pageNum is still 1, so its
                    // rows replace the list; any later page is appended.
                    if (pageNum == 1) {
                        adapter.replaceItems(list);
                    } else {
                        adapter.appendItems(list);
                    }
                    // pageNum advances only on a non-empty page, so after an empty page the next
                    // load-more asks for the same page again.
                    if (list.size() > 0) {
                        pageNum ++;
                    }
                }

                @Override
                public void error(int code, String desc) {

                }

                @Override
                public void finish() {
                    // Both animations are ended because finish cannot tell whether a refresh or a
                    // load-more started the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }

        // Each request is a new Faceswap carrying type 1 and the current page number and page
        // size.
        Faceswap faceswap = new Faceswap();
        faceswap.setType(1);
        faceswap.setPageNum(pageNum);
        faceswap.setPageSize(pageSize);
        loader.load(faceswap);
    }

    @Override
    public void onLoadingUpdate(String message) {
        // refreshLayout is null until initViews has run; once it is set, autoRefresh goes through
        // onRefresh and reloads the list from page 1.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts paging from the first page; onSuccess then replaces the whole list.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests pageNum as the last non-empty page left it, without resetting it.
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Renders itemList in place; the loader callback changes the list only through replaceItems
     * and appendItems, and each of them sends the matching change notification.
     */
    private class FunVideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_video_item, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void replaceItems(List<Faceswap> list) {
            // A null page leaves both the list and the adapter untouched.
            if (list == null) {
                return;
            }
            itemList.clear();
            itemList.addAll(list);
            notifyDataSetChanged();
        }
        public void appendItems(List<Faceswap> list) {
            if (list == null) {
                return;
            }
            itemList.addAll(list);
            // The inserted range starts at the old size; e.g. 20 existing rows plus a 20-row page
            // notify 20 new rows starting at position 20.
            notifyItemRangeInserted(itemList.size() - list.size(), list.size());
        }

        // 绑定视图
        private void bindItem(final VideoViewHolder holder, int position) {
            // The item is captured at bind time and reused by the click listener below.
            final Faceswap item = itemList.get(position);

            // Only statuses 0, 1 and 2 set the cover and the label; any other status, or a null
            // item, leaves whatever a recycled holder showed before.
            if (item != null) {
                if (item.getStatus() == 1) {// 转换成功
                    GlideImageLoader.loadImageNoPlaceholder(activity, item.getCover(), holder.cover);
                    holder.convertText.setText("转换成功");
                } else if (item.getStatus() == 0) {// 转换中
                    GlideImageLoader.loadImageNoPlaceholder(activity, item.getCover(), holder.cover);
                    holder.convertText.setText("转换中");
                } else if (item.getStatus() == 2) {// 转换失败
                    GlideImageLoader.loadImageNoPlaceholder(activity, item.getCover(), holder.cover);
                    holder.convertText.setText("转换失败");
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks while the holder has no adapter position (-1), for example
                    // while it is being removed or during a full data change.
                    if (holder.getBindingAdapterPosition() != -1) {
                        if (item != null) {
                            if (item.getStatus() == 1) {// 转换成功
                                // Only finished items open the detail screen, which receives the
                                // id, the type, the info value as url, the cover and my=true.
                                Intent intent = new Intent(activity, FunServiceDetailActivity.class);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("type", item.getType());
                                intent.putExtra("url", item.getInfo());
                                intent.putExtra("cover", item.getCover());
                                intent.putExtra("my", true);
                                launchActivity(intent, new ActivityResultCallback<ActivityResult>() {
                                    @Override
                                    public void onActivityResult(ActivityResult result) {
                                        // An OK result from the detail screen reloads the list
                                        // from the first page through onLoadingUpdate.
                                        if (result.getResultCode() == Activity.RESULT_OK) {
                                            onLoadingUpdate("");
                                        }
                                    }
                                });
                            } else if (item.getStatus() == 0) {// 转换中
                                ToastUtil.show("正在转换中，请稍后");
                            } else if (item.getStatus() == 2) {// 转换失败
                                ToastUtil.show("转换失败");
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList == null ? 0 : itemList.size();
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView convertText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.fun_video);
            convertText = itemView.findViewById(R.id.convert_text);
            // Inflating with the parent gives the view layout params, and every cell gets the same
            // fixed height computed in initViews.
            itemView.getLayoutParams().height = itemHeight;
        }
    }
}
