/*
 * Shows an activity's product list in a bottom sheet and loads further pages from LiveApi as the
 * list scrolls. One shared instance keeps the dialog, product list, page cursor and loading flag,
 * so each show resets them and closes a sheet that is still showing. show builds the sheet, wires
 * close and load-more, then requests page 1 as a refresh. loadPage replaces or appends products,
 * advances the page and tells the list whether more can load. A generation counter makes responses
 * from an earlier show ignored.
 */
package app.product;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.live.net.LiveApi;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.ProductListAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import autodispose2.AutoDispose;

public class ProductListDialog {
    public ProductListDialog() {
    }

    public static ProductListDialog getInstance() {
        return Holder.getInstance();
    }

    /**
     * INSTANCE is created when Holder is first initialized, so JVM class initialization gives one
     * instance without explicit locking.
     */
    public static abstract class Holder {
        public static final ProductListDialog INSTANCE = new ProductListDialog();

        public static ProductListDialog getInstance() {
            return INSTANCE;
        }
    }

    /**
     * With dragging and hiding off, the sheet cannot be swiped away. Together with
     * setCanceledOnTouchOutside(false) in show, this leaves the close icon, back, or dismiss as
     * the ways to close it.
     */
    public final void expandBottomSheet(BottomSheetDialog bottomSheetDialog) {
        // 获取 BottomSheetDialog 的 BottomSheetBehavior
        View bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // If the Material design_bottom_sheet view is not found, the sheet keeps its default
        // behavior.
        if (bottomSheet != null) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

            // 设定是否允许滑动操作
            behavior.setDraggable(false); // 禁止用户拖动
            behavior.setHideable(false);  // 防止底部弹窗被拖动关闭
            behavior.setFitToContents(true); // 让内容决定弹窗高度

            // 设置底部弹窗的状态，强制弹窗展开
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * The sheet currently tracked, or null once it has been dismissed.
     */
    public BottomSheetDialog dialog;

    /**
     * The reference is cleared only when the dialog is still showing. A dialog closed another
     * way, such as with back, is cleared by its dismiss listener.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Passed to each adapter built in show. It is changed in place in show and loadPage, followed
     * by notifyDataSetChanged.
     */
    public List products = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only when a page returns records.
     */
    public int pageIndex = 1;
    public final int pageSize = 20;
    /**
     * Load-more guard: set by the load listener and cleared in onFinish of the current generation.
     */
    public boolean loading = false;
    /**
     * Incremented on every show. Each request captures the value when it starts and drops its
     * response if a later show has run since.
     */
    private int showCount = 0;

    public final void loadPage(Context context, BaseActivity lifecycleOwner, String activityId, boolean refresh, ProductListAdapter adapter, LoadingRecyclerView rvProduct) {
        // Example: show sets showCount to 1 and starts a request that captures 1. If show runs
        // again (showCount 2) before the response arrives, the old request's onData and onFinish
        // see 1 != 2 and return. The stale page therefore neither lands in the new list nor
        // changes the loading flag.
        final int requestShow = showCount;
        LiveApi liveApi = RetrofitFactory.get(context).getRetrofit().create(LiveApi.class);
        liveApi.getProductList(activityId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                        // A stale request must not reset loading, which now guards the newer
                        // sheet's load-more.
                        if (requestShow != showCount) return;
                        loading = false;
                    }

                    @Override
                    public void onData(Object response) {
                        if (requestShow != showCount) return;
                        handleResult((Result) response);
                    }

                    public void handleResult(Result result) {
                        // A non-200 code leaves the list, page index and load-more state
                        // unchanged.
                        if (result.getCode() != 200) {
                            return;
                        } else {
                            PageItem pageItem = (PageItem) result.getData();
                            List addProducts = pageItem.getRecords();
                            // The refresh from show replaces the list with the first page;
                            // load-more appends.
                            if (refresh) {
                                products.clear();
                                products.addAll(addProducts);
                                adapter.notifyDataSetChanged();
                            } else {
                                products.addAll(addProducts);
                                adapter.notifyDataSetChanged();
                            }

                            // An empty page keeps pageIndex, so the next load-more asks for the
                            // same page again.
                            if (!addProducts.isEmpty()) {
                                pageIndex++;
                            }

                            // Example with pageSize 20: a page of 13 records marks the end. A full
                            // page of 20 keeps load-more enabled, even if the next page then comes
                            // back empty.
                            if (addProducts.size() < pageSize) {
                                rvProduct.setCanLoadMore(LoadingRecyclerView.STATE_END);
                            } else {
                                rvProduct.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                            }
                        }
                    }
                });
    }

    public void show(Context context, BaseActivity lifecycleOwner, String activityId) {
        // A still-showing earlier sheet is closed before the new one replaces the dialog
        // reference.
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_product_list, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check keeps a late dismiss of an older sheet from clearing the
                // reference to a newer one.
                if (ProductListDialog.this.dialog == d) {
                    ProductListDialog.this.dialog = null;
                }
            }
        });

        View ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LoadingRecyclerView rvProduct = view.findViewById(R.id.rv_product);
        // Resets shared state for the new sheet. The list is emptied, the generation is bumped so
        // older requests are ignored, and a load-more lock left by an older request is released.
        products.clear();
        showCount++;
        loading = false;
        ProductListAdapter adapter = new ProductListAdapter(context, products);
        rvProduct.setupLinearLayout(new LinearLayoutManager(context), adapter);
        rvProduct.setLoadListener(new LoadingRecyclerView.LoadListener() {
            @Override
            public boolean onLoadMore() {
                // While a page is in flight, it returns false without starting another request.
                if (loading) return false;
                loading = true;
                loadPage(context, lifecycleOwner, activityId, false, adapter, rvProduct);
                return true;
            }
        });

        // The behavior is configured before show, so the sheet opens fully expanded.
        expandBottomSheet(dialog);
        dialog.show();
        dialog.setCancelable(true);
        // Back can close the sheet, but a tap outside cannot.
        dialog.setCanceledOnTouchOutside(false);
        // pageIndex is reset to 1 right before the refresh request, so the refresh fetches the
        // first page.
        pageIndex = 1;
        loadPage(context, lifecycleOwner, activityId, true, adapter, rvProduct);
    }
}
