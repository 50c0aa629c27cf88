/*
 * Loads one page of HDLive activities through LiveApi.getHLiveList and passes only that page's
 * records to a DataCallback. load and requestPage start the call, and the RxPresenter base routes
 * the reply to onResult or a failure to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.HDLive;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Retrofit;

import app.callback.DataCallback;

public class PageItemRequest extends RxPresenter {

    public final DataCallback callback;

    public PageItemRequest(Context context, LifecycleOwner lifecycleOwner, DataCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // A null PageItem is reported through error() with code 200.
        if(result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                // Only the records leave this class; any paging fields of the PageItem are
                // dropped.
                callback.onSuccess(((PageItem) result.getData()).getRecords());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * Same as requestPage with a null status, which Retrofit leaves out of the URL.
     */
    public void load(int page, int size, Integer liveType) {
        requestPage(page, size, liveType, null);
    }

    public void requestPage(int page, int size, Integer liveType, Integer status) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveApi channelApi = retrofit.create(LiveApi.class);
        Observable<Result<PageItem<HDLive>>> result = channelApi.getHLiveList(page, size, liveType, status);
        subscribe(result);
    }
}
