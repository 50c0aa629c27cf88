/*
 * Dialog for picking several goods from one store, loaded page by page through GoodsPresenter. The
 * GoodsByStoreParam built in the constructor starts at page 1 with 10 per page. The same object is
 * passed on every load, and its page number advances only when a reply has records. Refresh is
 * disabled, so more pages come only from load-more. Complete passes the adapter's selection to the
 * callback and dismisses, while back only dismisses. layoutType picks a bottom sheet (1) or a
 * right-side panel (anything else), just as in the goods set dialog.
 */
package com.selveno.bdregionlive.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdshop.adapter.GoodsMultiSelectAdapter;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdshop.entity.GoodsByStoreParam;
import com.selveno.bdviews.R;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.theme.WindowUtils;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import screen.ScreenUtil;

import app.shop.GoodsPresenter;

import toast.ToastUtil;

public class GoodsSelectRightView extends AppCompatDialog implements View.OnClickListener, OnLoadMoreListener {
    public Context context;
    public int layoutType;
    public LinearLayout container;
    public SelectCallback listener;
    public GoodsMultiSelectAdapter adapter;
    public TextView backView;
    public TextView completeView;
    public RecyclerView recyclerView;
    public GoodsPresenter goodsLoader;
    /**
     * Shared by every loadGoodsByStore call; pageNum is the next page to request.
     */
    public GoodsByStoreParam queryParam;
    public CustomSmartRefreshLayout refreshLayout;
    public String sourceId;


    public interface SelectCallback {
        void onResult(List list);

    }

    /**
     * storeId goes into the query as its id, and the first page is requested before the window is
     * set up.
     */
    public GoodsSelectRightView(Context context, SelectCallback listener, String storeId, String sourceId, int layoutType) {
        super(context, R.style.MyDialogStyle);
        this.listener = listener;
        this.sourceId = sourceId;
        this.context = context;
        this.layoutType = layoutType;

        setContentView(com.selveno.bdregionlive.R.layout.view_goods_right_pop);
        recyclerView = findViewById(com.selveno.bdregionlive.R.id.list);
        backView = findViewById(com.selveno.bdregionlive.R.id.back);
        completeView = findViewById(com.selveno.bdregionlive.R.id.complete);
        refreshLayout = findViewById(com.selveno.bdregionlive.R.id.refresh);
        container = findViewById(com.selveno.bdregionlive.R.id.goods_select_container);

        queryParam = new GoodsByStoreParam();
        queryParam.setPageNum(1);
        queryParam.setPageSize(10);
        queryParam.setId(storeId);
        queryParam.setSort(0);

        backView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        // Pull-down refresh is off, so the first page is loaded only once, here in the
        // constructor.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        adapter = new GoodsMultiSelectAdapter(context);
        // The complete button is enabled once the adapter reports a selection. Before that, its
        // state is whatever the layout gives it.
        adapter.setListener(new GoodsMultiSelectAdapter.OnSelectListener() {
            @Override
            public void onSelected() {
                completeView.setEnabled(true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(8));

        goodsLoader = new GoodsPresenter(context, new GoodsPresenter.GoodsCallback() {
            @Override
            public void onRecords(List records) {
                // Page 1 replaces the list, and later pages append. For example, a first reply of
                // 10 records moves pageNum to 2. An empty reply leaves pageNum alone, so the next
                // load-more asks for the same page again.
                if (queryParam.getPageNum() == 1) {
                    adapter.setItems(records);
                } else {
                    adapter.appendItems(records);
                }
                if (records.size() > 0)
                    queryParam.setPageNum(queryParam.getPageNum() + 1);
            }

            @Override
            public void onGoods(Goods goods) {

            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Stops the load-more indicator however the request ended. finishRefresh has no
                // visible effect while refresh is disabled.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
        goodsLoader.loadGoodsByStore(queryParam);
        setupWindow();
        WindowUtils.setImmersive(getWindow());
    }

    private void setupWindow() {
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.drawable.trans_full_bg);
        applyLayout();
    }

    public final void applyLayout() {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        Window window = getWindow();

        // Bottom sheet: the container fills the width at 450dp high, and the window wraps its
        // height.
        if (layoutType == 1) {
            getWindow().setGravity(Gravity.BOTTOM);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtil.dp2px(context, 450);

            WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
            windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(windowLayoutParams);

            container.setBackgroundResource(com.selveno.bdregionlive.R.drawable.live_ground_r8_bottom_bg);
            if (window != null) {
                window.setWindowAnimations(R.style.bottom_spread_anim_style);
            }
        } else {
            //偏右
            getWindow().setGravity(Gravity.END);
            // Right panel: the container is 276dp wide and full height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ScreenUtil.dp2px(context, 276);
            WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
            windowLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(windowLayoutParams);
            container.setBackgroundResource(com.selveno.bdregionlive.R.drawable.live_ground_r8_right_bg);
            if (window != null) {
                window.setWindowAnimations(R.style.right_spread_anim_style);
            }
        }
    }

    /**
     * A change of type re-runs applyLayout on the open window; the same type does nothing.
     */
    public void setLayoutType(int type) {
        if (type == layoutType)
            return;
        this.layoutType = type;
        applyLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.selveno.bdregionlive.R.id.back) {
            dismiss();
        } else if (id == com.selveno.bdregionlive.R.id.complete) {
            // With no callback set, complete still dismisses and the selection is discarded.
            if (listener != null)
                listener.onResult(adapter.getSelected());
            dismiss();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page held in queryParam, which onRecords advanced after the last non-empty
        // reply.
        goodsLoader.loadGoodsByStore(queryParam);
    }
}
