/*
 * Loads goods from the shop API and reports the results to a GoodsCallback. Each load builds a
 * ShopApi client through RetrofitFactory, runs the request on the io scheduler and delivers on the
 * Android main thread, so callback methods run there. A response counts as success only with code
 * 200 and non-null data; anything else goes to error with the server code and message. Lookups by
 * id end in onGoods and store lookups end in onRecords. Both observers call finish from onFinish.
 * A null callback means results are dropped.
 */
package app.shop;

import android.content.Context;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdshop.entity.GoodsByIdsParam;
import com.selveno.bdshop.entity.GoodsByStoreParam;

import java.util.ArrayList;
import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class GoodsPresenter {

    public Context context;
    public GoodsCallback callback;

    public GoodsPresenter(Context context, GoodsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadGoodsByIds(GoodsByIdsParam param) {
        RetrofitFactory
                .get(this.context)
                .createRetrofitWithLog(false, false)
                .create(ShopApi.class)
                .getGoodsByIds(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object result) {
                        // The observer hands over an untyped Object, and it is cast unchecked
                        // here. A payload that is not a Result throws ClassCastException at this
                        // line.
                        handleResult((Result<Goods>) result);
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                    }

                    public void handleResult(Result<Goods> result) {
                        // The request can carry several ids, but the response is typed as one
                        // Goods and reaches onGoods as a single item.
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (callback != null) {
                                callback.onGoods(result.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Wraps one id in a request for page 1 with size 1, so the single-item lookup reuses
     * loadGoodsByIds.
     */
    public void loadGoodsById(String id) {
        GoodsByIdsParam goodsParam = new GoodsByIdsParam();
        goodsParam.setPageNum(1);
        goodsParam.setPageSize(1);
        List<String> ids = new ArrayList<>();
        ids.add(id);
        goodsParam.setIds(ids);
        loadGoodsByIds(goodsParam);
    }

    public void loadGoodsByStore(GoodsByStoreParam param) {
        RetrofitFactory
                .get(this.context)
                .createRetrofitWithLog(false, false)
                .create(ShopApi.class)
                .getGoodsByStore(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object result) {
                        handleResult((Result<PageItem<Goods>>) result);
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                    }

                    public void handleResult(Result<PageItem<Goods>> result) {
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (callback != null) {
                                // Only the page's records are passed on; the rest of the PageItem
                                // is not.
                                callback.onRecords(result.getData().getRecords());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * onGoods and onRecords are each reached from one load method. error can come from either
     * load, and finish is called from both observers' onFinish.
     */
    public interface GoodsCallback {
        void onGoods(Goods goods);

        void onRecords(List<Goods> goods);

        void error(int code, String msg);

        void finish();
    }
}
