/*
 * Loads the list of shop types through ShopApi.getShopTypes and reports it to a ShopTypeCallback.
 * The callback is fixed at construction because both fields are final. The request runs on the io
 * scheduler, and results are delivered on the Android main thread.
 */
package app.shop;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ShopType;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ShopTypePresenter {

    public final Context context;
    public final ShopTypeCallback callback;

    public ShopTypePresenter(Context context, ShopTypeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadShopTypes() {
        RetrofitFactory
                .get(this.context)
                .createRetrofitWithLog(false, false)
                .create(ShopApi.class)
                .getShopTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object result) {
                        // This is cast unchecked from the observer's untyped payload, so list
                        // element types are not verified here.
                        handleResult((Result<List<ShopType>>) result);
                    }

                    // This is empty, so no completion notice reaches the callback.
                    @Override
                    public void onFinish() {

                    }

                    public void handleResult(Result<List<ShopType>> result) {
                        // Code 200 with a non-null list, which may be empty, goes to onShopTypes.
                        // Any other code, or null data, goes to error with the server code and
                        // message.
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (callback != null) {
                                callback.onShopTypes(result.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface ShopTypeCallback {

        void onShopTypes(List<ShopType> shopTypes);

        void error(int code, String msg);
    }
}
