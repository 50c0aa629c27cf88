/*
 * Fetches a user's shop configuration through ShopApi.getShopping and passes it to a
 * ShopConfigCallback. The request runs on the io scheduler and results arrive on the Android main
 * thread. Code 200 with non-null data goes to onShopConfigure; anything else goes to error with
 * the server code and message.
 */
package app.shop;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ShopConfigure;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ShopConfigPresenter {

    public Context context;
    public ShopConfigCallback callback;

    public ShopConfigPresenter(Context context, ShopConfigCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * userId and type go straight into query parameters. A null type leaves that parameter out of
     * the request.
     */
    public void loadShopConfigure(String userId, Integer type) {
        RetrofitFactory
                .get(this.context)
                .createRetrofitWithLog(false, false)
                .create(ShopApi.class)
                .getShopping(userId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object result) {
                        // This is an unchecked cast of the observer's untyped payload. A payload
                        // that is not a Result throws ClassCastException.
                        handleResult((Result<ShopConfigure>) result);
                    }

                    // This is left empty, so the callback gets no completion signal beyond its
                    // data or error call.
                    @Override
                    public void onFinish() {

                    }

                    public void handleResult(Result<ShopConfigure> result) {
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (callback != null) {
                                callback.onShopConfigure(result.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface ShopConfigCallback {

        void onShopConfigure(ShopConfigure config);

        void error(int code, String msg);
    }
}
