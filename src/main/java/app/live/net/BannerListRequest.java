/*
 * Loads a list of group domains through LiveApi and reports it to a Callback. loadBanners starts
 * the request, and the RxPresenter base hands the response to onResult or a failure to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.Retrofit;

public class BannerListRequest extends RxPresenter {

    public final Callback callback;

    public BannerListRequest(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    /**
     * A failed request yields only finish(), with no error code or message.
     */
    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // Code 200 alone is success; a null list passes through to onSuccess() unchecked.
        if(result.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * Sends ids as groupId with shows fixed at 1. The reply is a list of Domain objects, which
     * onResult passes on to onSuccess as a raw List.
     */
    public void loadBanners(String ids) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveApi liveApi = retrofit.create(LiveApi.class);
        Observable<Result<List<Domain>>> result = liveApi.getGroupDomains(ids, 1);
        subscribe(result);
    }

    public interface Callback {
        void onSuccess(List banners);

        void error(int code, String msg);

        void finish();
    }
}
