/*
 * Shows the user's face-swap results in a two-column grid, loading twenty per page through
 * FaceswapLoader. Pull-to-refresh reloads page 1 and replaces the list, while load-more appends
 * the next page. The fragment owns the items list, and the inner adapter both fills it and reads
 * it. Tapping a finished item opens a detail screen, and an OK result from it triggers a fresh
 * refresh through onLoadingUpdate. Item height is computed once in initViews and applied by each
 * view holder.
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
import androidx.annotation.NonNull;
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

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyFunPhotoFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    public RecyclerView recyclerView;
    /**
     * Shared with FunPhotoAdapter, which changes it only through replaceItems and appendItems.
     */
    public List<Faceswap> items = new ArrayList<>();
    public CustomSmartRefreshLayout refreshLayout;
    public boolean loading = false;
    public FunPhotoAdapter adapter;
    public FaceswapLoader photoLoader;

    /**
     * Next page to request, 1-based; onRefresh resets it, and it advances only after a non-empty
     * reply.
     */
    public int pageNum = 1;

    public int pageSize = 20;

    /**
     * Overwritten on every bind, so it holds the value of the item bound most recently.
     */
    public int itemType;

    public String sourceImg;

    /**
     * Pixel height for each grid cell, set in initViews before any view holder exists.
     */
    public int itemHeight;

    @Override
    public int getLayout() {
        return R.layout.fragment_fun_video;
    }

    @Override
    public void initData() {
        adapter = new FunPhotoAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new HoriSpaceItemDecoration(12));
        recyclerView.addItemDecoration(new VertSpaceItemDecoration(15));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Starts the first load through the refresh listener, which resets pageNum to 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.fun_video_list);
        refreshLayout = view.findViewById(R.id.fun_list_refresh);
        // Two columns with 36dp of total spacing, kept at a 159:221 aspect ratio.
        itemHeight = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 36.0F)) / 2;
        // Multiplying before dividing keeps integer precision; for example, a 1080px-wide screen
        // with 36dp at 108px gives (1080-108)/2 = 486, and 486*221/159 = 675.
        itemHeight = itemHeight * 221 / 159;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadItems();
    }

    /**
     * Creates the loader on first use, then requests type 0 at the current pageNum and pageSize;
     * calls are not guarded against overlap.
     */
    private void loadItems() {
        if (photoLoader == null) {
            photoLoader = new FaceswapLoader(activity, this, new FaceswapLoader.Callback() {
                @Override
                public void onSuccess(List loadData) {
                    // A reply for page 1 replaces the grid, and any later page is appended.
                    if (pageNum == 1) {
                        adapter.replaceItems(loadData);
                    } else {
                        adapter.appendItems(loadData);
                    }
                    // An empty page leaves pageNum unchanged, so the next load-more asks for it
                    // again.
                    if(loadData.size() > 0) {
                        pageNum += 1;
                    }
                }

                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void finish() {
                    // Both indicators are closed because either gesture may have started this
                    // load.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        Faceswap faceswap = new Faceswap();
        faceswap.setType(0);
        faceswap.setPageNum(pageNum);
        faceswap.setPageSize(pageSize);
        photoLoader.load(faceswap);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset first so that onSuccess sees page 1 and replaces the list.
        pageNum = 1;
        loadItems();
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A matching OK result reloads the list through the same refresh path that onLoadingUpdate
        // uses.
        if (resultCode == Activity.RESULT_OK && requestCode == 33024) {
            onLoadingUpdate("");
        }
    }

    public class FunPhotoAdapter extends RecyclerView.Adapter {

        public FunPhotoAdapter() {
        }

        /**
         * Null input is ignored; otherwise the shared list is cleared, refilled and fully redrawn.
         */
        public void replaceItems(List<Faceswap> newItems) {
            if (newItems == null) {
                return;
            }
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        public void appendItems(List<Faceswap> newItems) {
            if (newItems == null) {
                return;
            }
            items.addAll(newItems);
            // Inserted range starts at the old size; for example, 20 existing plus 20 new gives
            // size 40, so the range inserted starts at 20 with a count of 20.
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        }

        /**
         * Status 1 shows the result image with the success text, and statuses 0 and 2 show the
         * cover with the in-progress or failure text. Any other status leaves a recycled holder
         * showing its previous image and text.
         */
        public void bindItem(PhotoViewHolder viewHolder, int position) {
            Faceswap faceswap = items.get(position);
            if (faceswap != null) {
                if(faceswap.getStatus() == 1) {
                    GlideImageLoader.loadImageNoPlaceholder(activity, faceswap.getInfo(), viewHolder.photoView);
                    viewHolder.convertText.setText("转换成功");
                } else if(faceswap.getStatus() == 0) {
                    GlideImageLoader.loadImageNoPlaceholder(activity, faceswap.getCover(), viewHolder.photoView);
                    viewHolder.convertText.setText("转换中");
                } else if (faceswap.getStatus() == 2) {
                    GlideImageLoader.loadImageNoPlaceholder(activity, faceswap.getCover(), viewHolder.photoView);
                    viewHolder.convertText.setText("转换失败");
                }
                itemType = faceswap.getType();
                sourceImg = faceswap.getSourceImg();
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // -1 means the holder is no longer bound to a position, so the click is
                    // ignored. The captured faceswap is the one from this bind.
                    if (viewHolder.getBindingAdapterPosition() != -1 && faceswap != null) {
                        if (faceswap.getStatus() == 1) {
                            Intent intent = new Intent(activity, FunServiceDetailActivity.class);
                            intent.putExtra("id", faceswap.getId());
                            intent.putExtra("type", faceswap.getType());
                            intent.putExtra("url", faceswap.getInfo());
                            intent.putExtra("cover", faceswap.getInfo());
                            intent.putExtra("my", true);
                            // Only finished items open the detail screen, and an OK result from it
                            // refreshes the list.
                            launchActivity(intent, new ActivityResultCallback() {
                                @Override
                                public void onActivityResult(Object result) {
                                    if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                                        MyFunPhotoFragment.this.onLoadingUpdate("");
                                    }
                                }
                            });
                        } else if (faceswap.getStatus() == 0){
                            ToastUtil.show("正在转换中，请稍后");
                        } else if (faceswap.getStatus() == 2) {
                            ToastUtil.show("转换失败");
                        }
                    }
                }
            });
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_photo_item, parent, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((PhotoViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Null check that returns 0 if items is ever unset.
            return items == null ? 0 : items.size();
        }

    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoView;

        public TextView convertText;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.fun_photo);
            convertText = itemView.findViewById(R.id.convert_text);
            // Inflating with the parent and attachToRoot false gives the item view layout params,
            // so the height can be set here; this relies on itemHeight already being computed.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = itemHeight;
        }
    }

    @Override
    public void onLoadingUpdate(String message) {
        // Skipped when called before initViews has bound refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(@NonNull View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void restoreState(Bundle bundle) {

    }
}
