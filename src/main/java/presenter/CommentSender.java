/*
 * Fetches one circle post by id and divcol through the CircleRequest api and reports to a
 * RequestCallback. success gets the data only when ok passes and the data is non-null. Otherwise
 * error gets the result's code and message, and a request failure goes to finish.
 */
package presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

import app.callback.RequestCallback;
import request.CircleRequest;

/**
 * Loads one circle post (CircleTheme) by id, for a player opened on a single post.
 */
public class CommentSender extends CircleRequest {
    public final RequestCallback callback;

    public CommentSender(Context context, RequestCallback callback) {
        // A context that is not a LifecycleOwner is passed on with a null owner.
        super(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        this.callback = callback;
    }

    public void loadItem(String id, String divcol) {
        subscribe(circleApi().getTheme(id, divcol));
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        // A result that passes ok but carries null data is reported through error with that
        // result's code and message.
        if (ok(result) && result.getData() != null) {
            callback.success(result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        callback.finish();
    }
}
