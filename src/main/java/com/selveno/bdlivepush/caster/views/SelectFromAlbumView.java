/*
 * Full-screen dialog that lists photos or videos in a four-column grid and lets the user pick one.
 * show sets the source, media type and page counter, then getData loads a page either from the
 * device through MediaFileLoader or from the server for the saved user through FileListRequester.
 * Both callbacks replace the list on page 1 and append to it otherwise. Pull-to-refresh restarts
 * at page 1, and load-more requests the current page. Tapping a cell records selectedIndex, the
 * view button previews that item in an image or video dialog, and the complete button hands the
 * FileItem to the listener and closes.
 */
package com.selveno.bdlivepush.caster.views;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;
import app.media2.MediaFileLoader;
import app.files.FileListRequester;
import app.theme.WindowUtils;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdlivepush.R;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册中选择视频或图片
 */
public class SelectFromAlbumView extends BaseDialog implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    public Context context;

    public TextView backButton, cancelButton, completeButton, viewButton;

    public RecyclerView recyclerView;

    public CustomSmartRefreshLayout refreshLayout;

    public SourceType sourceType;

    /**
     * Raw list holding FileItem objects; the adapter, preview and complete paths all cast its
     * elements to FileItem.
     */
    public List items;

    public ItemSelectListener listener;

    public VideoWatchView videoWatchView;

    public ImageWatchView imageWatchView;

    public MediaFileLoader localLoader;

    public FileListRequester onlineLoader;

    public MediaAdapter adapter;

    /**
     * Position of the chosen cell, or -1 when nothing is chosen; reset whenever the list is
     * replaced or show is called.
     */
    public int selectedIndex = -1;

    public int itemSize;

    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so
     * after an empty page load-more asks for the same page again.
     */
    public int page = 1;

    public int pageSize = 12;

    /**
     * Set by show; 0 previews through the image dialog and any other value through the video
     * dialog, and previewItem unboxes it, so show must run before a preview.
     */
    public Integer mediaType;

    private void getData() {
        // Online loading needs a saved user; without one both refresh indicators are stopped at
        // once so the spinner does not stay up.
        if (sourceType == SourceType.ONLINE) {
            User user = UserSave.getUser(context);
            if (user != null) {
                onlineLoader.request(user.getId(), page, pageSize, mediaType);
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        } else {
            // Local loading passes the same page and size; its media type was set earlier in show
            // through configure.
            localLoader.loadPage(page, pageSize);
        }
    }

    public SelectFromAlbumView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        setContentView(R.layout.view_select_from_album);

        backButton = findViewById(R.id.select_back);
        cancelButton = findViewById(R.id.select_cancel);
        recyclerView = findViewById(R.id.select_video_list);
        viewButton = findViewById(R.id.select_view);
        completeButton = findViewById(R.id.select_complete);
        refreshLayout = findViewById(R.id.select_video_refresh);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        items = new ArrayList();
        adapter = new MediaAdapter();

        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));

        initWindow(true, Gravity.FILL);

        WindowUtils.setImmersive(getWindow());

        // Screen width minus 25dp, shared by 4 columns and read once here. Example: 1080px wide at
        // density 3 gives (1080 - 75) / 4 = 251.
        itemSize = (context.getResources().getDisplayMetrics().widthPixels - ScreenUtil.dp2px(context, 25.0f)) / 4;

        localLoader = new MediaFileLoader(context, new MediaFileLoader.MediaLoadCallback() {
            @Override
            public void onLoaded(List items) {
                // Posted to the main looper so the list, adapter and page counter are changed on
                // the UI thread, whatever thread the loader reports on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 means a refresh or a fresh show, so results replace the list;
                        // later pages are appended.
                        if (page == 1) {
                            replaceItems(items);
                        } else {
                            appendItems(items);
                        }
                        if (items.size() > 0) {
                            page++;
                        }
                    }
                });
            }

            @Override
            public void error() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("读取本地文件失败");
                    }
                });
            }

            @Override
            public void finish() {
                // Both indicators are stopped because the same callback can end either a refresh
                // or a load-more.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });

        onlineLoader = new FileListRequester(context, new FileListRequester.FileListCallback() {
            @Override
            public void onSuccess(List list) {
                // Same page rule as the local loader, and the indicators are stopped on both
                // success and error.
                if (page == 1) {
                    replaceItems(list);
                } else {
                    appendItems(list);
                }
                if (list.size() > 0) {
                    page++;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the page makes the result go through replaceItems, which also clears the
        // selection.
        page = 1;
        getData();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the current page, which already points past the last non-empty page received.
        getData();
    }

    public void appendItems(List files) {
        // notifyDataSetChanged rebinds every cell, which also refreshes each cell's selected icon.
        items.addAll(files);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_back || id == R.id.select_cancel) {
            dismiss();
        } else if (id == R.id.select_view) {
            previewItem();
        } else if (id == R.id.select_complete) {
            // The index is checked against the list because a refresh can shrink it; with no valid
            // selection the dialog still closes without calling the listener.
            if (listener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
                listener.onItemSelected((FileItem) items.get(selectedIndex));
            }
            dismiss();
        }
    }

    /**
     * Resets paging and selection before loading, so reopening for another source or media type
     * starts from page 1; the list itself is only replaced when that first page arrives.
     */
    public void show(SourceType type, int mediaType) {
        this.mediaType = mediaType;
        this.sourceType = type;
        page = 1;
        selectedIndex = -1;
        localLoader.configure(mediaType, true);
        getData();
    }

    public void replaceItems(List files) {
        // Clearing the selection first keeps selectedIndex from pointing at a different item in
        // the new list.
        selectedIndex = -1;
        items.clear();
        appendItems(files);
    }

    public final void previewItem() {
        // The second test is selectedIndex < items.size() written another way; each preview dialog
        // is created once and reused for later previews.
        if (selectedIndex >= 0 && items.size() - 1 >= selectedIndex) {
            FileItem fileItem = (FileItem) items.get(selectedIndex);
            if (mediaType == 0) {
                if (imageWatchView == null) {
                    imageWatchView = new ImageWatchView(context);
                }
                imageWatchView.setPicPath(fileItem.getUrl());
                imageWatchView.show();
            } else {
                if (videoWatchView == null) {
                    videoWatchView = new VideoWatchView(context);
                }
                videoWatchView.setVideo(fileItem.getUrl());
                videoWatchView.show();
            }
        } else {
            ToastUtil.show("请先选择图片或视频");
        }

    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(FileItem fileItem);
    }

    public enum SourceType {
        LOCAL,
        ONLINE
    }

    public class MediaAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_select_item, parent, false);
            return new MediaViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((MediaViewHolder) holder, position);
        }

        public void bindItem(MediaViewHolder holder, int position) {
            FileItem item = (FileItem) items.get(position);

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Each cell's height is set to itemSize, so every row gets the size computed once in
            // initView.
            layoutParams.height = itemSize;

            // File type 0 uses the file itself as the thumbnail; other types use getCover, falling
            // back to getMcover when the cover is empty, with the same loading image as
            // placeholder and error image.
            if (item.getFileType() == 0) {
                GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getUrl(),
                        holder.coverView, R.mipmap.pic_loading, R.mipmap.pic_loading);
            } else {
                if (TextUtils.isEmpty(item.getCover())) {
                    GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getMcover(),
                            holder.coverView, R.mipmap.pic_loading, R.mipmap.pic_loading);
                } else {
                    GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getCover(),
                            holder.coverView, R.mipmap.pic_loading, R.mipmap.pic_loading);
                }
            }

            // Set from selectedIndex on every bind, so recycled cells never keep a stale selected
            // state.
            if (position == selectedIndex) {
                holder.iconView.setSelected(true);
            } else {
                holder.iconView.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after the list changes; a NO_POSITION result is -1, the same
                    // as no selection.
                    selectedIndex = holder.getAbsoluteAdapterPosition();
                    // Rebinding all cells clears the icon of the previously selected cell.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView, iconView;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.video_select_cover);
            iconView = itemView.findViewById(R.id.video_select_icon);
        }
    }

}
