/*
 * Requests my face-swap tasks, using a Faceswap as the query. A 200 answer's data is reported as
 * the list, other codes go through error, and onError reports only finish.
 */
package api;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Faceswap;

import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import e3.ApiService;

/**
 * Loads one page of my face-swap tasks of one type (0 photo, 1 video).
 */
public class FaceswapLoader extends RxPresenter {

    public final Callback callback;

    public FaceswapLoader(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void load(Faceswap query) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ApiService.class).getFaceswaps(query));
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // The data is cast unchecked, so a 200 answer without data hands null to onSuccess.
            callback.onSuccess((List<Faceswap>) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        callback.finish();
    }

    public interface Callback {
        void onSuccess(List<Faceswap> list);

        void error(int code, String msg);

        void finish();
    }
}
