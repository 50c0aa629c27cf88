/*
 * Runs the two SignApi calls, approving a process step and fetching signature data. Each call runs
 * on an IO thread and delivers its result on the main thread. Both methods build a fresh Retrofit
 * client per call and route the Result into the SignCallback. Code 200 triggers onSuccess or
 * onSignData, and any other code triggers error with the server's code and message. The callback
 * may be null, in which case responses are dropped. The two calls share only the context and
 * callback fields, so they can be made in any order.
 */
package app.approval;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconference.entity.CheckParam;
import com.selveno.bdpdf.entity.SignData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.Retrofit;

public class SignPresenter {
    public final Context context;
    public final SignPresenter.SignCallback callback;

    public SignPresenter(Context context, SignPresenter.SignCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sends checkParam to the approve endpoint. The response data is ignored; only the code
     * decides between onSuccess and error.
     */
    public void approve(CheckParam checkParam) {
        Retrofit retrofit = RetrofitFactory.get(context).createRetrofitWithLog(false, false);
        SignApi api = retrofit.create(SignApi.class);
        api.approve(checkParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object response) {
                        Result result = (Result) response;
                        handleResult(result);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            // Checked for null on every branch, so a presenter built without a
                            // callback still runs the request and silently discards the outcome.
                            if (callback != null) {callback.onSuccess();}
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches signature data. Unlike approve, the success branch forwards the payload to the
     * callback.
     */
    public void get() {
        Retrofit retrofit = RetrofitFactory.get(context).createRetrofitWithLog(false, false);
        SignApi api = retrofit.create(SignApi.class);
        api.getPreSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object response) {
                        Result result = (Result) response;
                        handleResult(result);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            // The cast matches the endpoint's declared Result<SignData> type. If
                            // getData() returns null, onSignData receives null, since casting null
                            // does not throw.
                            if (callback != null) {callback.onSignData((SignData) result.getData());}
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 审批与签名回调接口
     */
    public interface SignCallback {
        void onSuccess();
        void onSignData(SignData signData);
        void error(int code, String msg);
    }
}
