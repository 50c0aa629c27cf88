/*
 * Runs a search by name and type and passes the resulting list to a SearchCallback. The call goes
 * through BannerApi.getBanners on a Retrofit built by createRetrofitWithLog(false, false) rather
 * than the shared instance. It runs on the io scheduler and is observed on the main thread, so the
 * callback methods run on the UI thread. A 200 reply is reported even when its data is null.
 */
package app.live.net;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SearchRequest {

    public final Context context;
    public final SearchCallback callback;

    public SearchRequest(Context context, SearchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void search(String searchName,String type) {
        // A new Retrofit instance is built on every search call.
        BannerApi api = RetrofitFactory.get(context).createRetrofitWithLog(false,false)
                .create(BannerApi.class);
        api.getBanners(searchName,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result data) {
                        if (data.getCode() == 200) {
                            // The list may be null on a 200 reply, so implementations of onResult
                            // must handle null.
                            List results = (List) data.getData();
                            if (callback != null) {
                                callback.onResult(results);
                            }
                        } else {
                            if (callback != null) {
                                callback.error(data.getCode(), data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // finish comes from BaseObserver's onFinish and is separate from the
                        // onResult and error paths.
                        if (callback != null) {
                            callback.finish();
                        }
                    }
                });
    }

    public interface SearchCallback {
        void onResult(List list);
        void finish();
        void error(int code, String msg);
    }
}
