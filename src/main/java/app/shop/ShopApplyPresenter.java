/*
 * Submits a shop application through ShopApi.createShop and reports the outcome to an
 * ApplyShopCallback on the Android main thread. The request runs on the io scheduler. Code 200
 * calls onApplySuccess and any other code calls error with the code and message. A null callback
 * drops both.
 */
package app.shop;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ApplyShopParam;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ShopApplyPresenter {

    public Context context;
    public ApplyShopCallback callback;

    public ShopApplyPresenter(Context context, ApplyShopCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void applyShop(ApplyShopParam param) {
        RetrofitFactory
                .get(this.context)
                .createRetrofitWithLog(false, false)
                .create(ShopApi.class)
                .createShop(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object result) {
                        // The result is handled as a raw Result, so no data type is checked.
                        handleResult((Result) result);
                    }

                    // Nothing runs on finish, and the callback has no finish method to forward to.
                    @Override
                    public void onFinish() {
                    }

                    public void handleResult(Result result) {
                        // Unlike the other presenters, success needs only code 200; the data field
                        // is not read.
                        if (result.getCode() == 200) {
                            if (callback != null) {
                                callback.onApplySuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface ApplyShopCallback {
        void onApplySuccess();

        void error(int code, String msg);
    }
}
