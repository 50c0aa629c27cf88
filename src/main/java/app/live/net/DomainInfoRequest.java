/*
 * Fetches one domain's details by id through LiveApi and hands the Domain to a RequestCallback.
 * loadDomainInfo starts the call, and the RxPresenter base routes the reply to onResult or a
 * failure to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import retrofit2.Retrofit;

import app.callback.RequestCallback;

public class DomainInfoRequest extends RxPresenter {

    public final RequestCallback callback;

    public DomainInfoRequest(Context context, LifecycleOwner lifecycleOwner, RequestCallback callback) {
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
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        // Only code 200 counts as success and the data is not checked, so success() can receive a
        // null Domain. Other codes go to error() with the code and message.
        if(result.getCode() == 200) {
            if (callback != null) {
                callback.success((Domain) result.getData());
            }
        } else {
            if(callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadDomainInfo(String domainId) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveApi liveApi = retrofit.create(LiveApi.class);
        Observable<Result<Domain>> result = liveApi.getDomainInfo(domainId);
        subscribe(result);
    }
}
