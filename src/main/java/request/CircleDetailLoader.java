/*
 * Loads one circle's detail by id and hands it to a RequestCallback: success with the data, error
 * otherwise, and finish when the request fails.
 */
package request;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

import app.callback.RequestCallback;

/**
 * One circle's detail (CircleDetail).
 */
public class CircleDetailLoader extends CircleRequest {
    public final RequestCallback callback;

    public CircleDetailLoader(Context context, RequestCallback callback) {
        super(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        this.callback = callback;
    }

    public void load(String circleId) {
        subscribe(circleApi().getCircle(circleId));
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        // A result that passes ok but has no data still goes to error, with whatever code and
        // message it carries.
        if (ok(result) && result.getData() != null) {
            callback.success(result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        // The callback is used here and in onResult without a null check, so the constructor needs
        // a non-null one.
        callback.finish();
    }
}
