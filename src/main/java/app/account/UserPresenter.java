/*
 * Loads one user's profile by id and reports it to a RequestCallback.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import app.crypto.RsaCipher;
import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

public class UserPresenter extends RxPresenter {

    public final RequestCallback callback;



    public UserPresenter(Context context, LifecycleOwner lifecycleOwner, RequestCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // DO NOTHING
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        if ((result.getCode() == 200)) {
            if (callback != null) {
                // The field is a raw RequestCallback, so it is recast to RequestCallback of User;
                // a 200 response with no data still reaches success as null.
                RequestCallback<User> callback = (RequestCallback<User>) this.callback;
                callback.success((User) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void onError() {
        // finish is called only from onError, so a normal response produces success or error
        // without finish.
        if (callback != null) {
            callback.finish();
        }
    }

    public void loadUser(String userId) {
        // The user id is RsaCipher-encrypted before it becomes the userId query value.
        subscribe(RetrofitFactory.get(context).getRetrofit().create(UserApi.class)
                .getUserById(RsaCipher.encrypt(userId)));
    }
}
