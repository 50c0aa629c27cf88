/*
 * Sends point exchange requests and loads the exchange rules through IntegralApi, and reports each
 * outcome to an optional ExchangeCallback. Each call builds a fresh Retrofit service and delivers
 * its Result to an anonymous BaseObserver. That observer treats code 200 as success and any other
 * code as an error that carries the server message. With a null callback the results are dropped.
 * onFinish is left empty, so the callback hears only what reaches onData.
 */
package app.integral;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.ExchangeParam;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ExchangePresenter {
    public final Context context;
    public final ExchangeCallback callback;

    public ExchangePresenter(Context context, ExchangeCallback exchangeCallback) {
        this.context = context;
        this.callback = exchangeCallback;
    }

    /**
     * type and count are set on ExchangeParam. The request runs on the IO
     * scheduler and the callback on the main scheduler.
     */
    public void exchange(int type, int count) {
        ExchangeParam exchangeParam = new ExchangeParam();
        exchangeParam.setCount(count);
        exchangeParam.setType(type);
        // useConversion posts the param as the request body. A new Retrofit instance is created on
        // every call.
        RetrofitFactory.get(this.context).createRetrofitWithLog(false, false).create(IntegralApi.class).useConversion(exchangeParam).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(this.context) {
            @Override
            public void onData(Object obj) {
                handleResult((com.selveno.bdconnector.entity.Result) obj);
            }

            @Override
            public void onFinish() {
            }

            public void handleResult(Result result) {
                // Any code other than 200 goes to onError with the server message. On 200 the
                // returned data is ignored and only the success signal is passed on.
                if (result.getCode() != 200) {
                    if (callback != null) {
                        callback.onError(result.getMsg());
                    }
                } else if (callback != null) {
                    callback.onExchangeSuccess();
                }
            }
        });
    }

    public void loadRules() {
        RetrofitFactory.get(this.context).createRetrofitWithLog(false, false).create(IntegralApi.class).getExchangeRules().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(this.context) {
            @Override
            public void onData(Object obj) {
                handleResult((com.selveno.bdconnector.entity.Result) obj);
            }

            @Override
            public void onFinish() {
            }

            public void handleResult(Result result) {
                if (result.getCode() != 200) {
                    if (callback != null) {
                        callback.onError(result.getMsg());
                    }
                } else if (callback != null) {
                    // The data is cast to a raw List with no element check. The service declares
                    // it as a list of ExchangeRule.
                    callback.onRulesLoaded((List) result.getData());
                }
            }
        });
    }

    /**
     * Called on the main thread. exchange leads to onExchangeSuccess or onError, and loadRules
     * leads to onRulesLoaded or onError.
     */
    public interface ExchangeCallback {
        void onExchangeSuccess();
        void onRulesLoaded(List list);
        void onError(String str);
    }
}
