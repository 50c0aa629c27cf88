/*
 * Submits one Faceswap job through ApiService.submitFaceswap and reports the outcome. Code 200
 * hands the result data, cast to String, to onSuccess as the url, and any other code goes to
 * error. The answered flag ties onResult and onError together, so onError turns into a network
 * error only when no result came for the current request.
 */
package helper;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Faceswap;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import e3.ApiService;

/**
 * Starts a face-swap task (source photo onto a target picture or video).
 */
public class FaceSwapHelper extends RxPresenter {

    public final Callback callback;

    /** Set once the current request has a result; onError also runs after every result. */
    public boolean answered;

    public FaceSwapHelper(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void submit(Faceswap faceswap) {
        // Reset before each request, so a result from an earlier submit does not hide a failure of
        // this one.
        answered = false;
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ApiService.class).submitFaceswap(faceswap));
    }

    @Override
    public void onResult(Result result) {
        answered = true;
        if (result.getCode() == 200) {
            callback.onSuccess((String) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        if (!answered) {
            callback.error(-1, "Network request failed");
        }
    }

    public interface Callback {
        void onSuccess(String url);

        void error(int errCode, String errMsg);
    }
}
