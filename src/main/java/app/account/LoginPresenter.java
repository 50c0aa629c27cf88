/*
 * Logs a user in, either with a full User object or with a mobile number and verification code. On
 * success it stores the returned user and marks the app as logged in. Both methods build the same
 * Rx chain: the Retrofit call runs on the io scheduler, results arrive on the main thread, and
 * AutoDispose ties the subscription to the LifecycleOwner. A BaseObserver then passes the Result
 * to handleResult. The callback is optional, and each notification checks it for null.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.AppConfig;
import app.crypto.RsaCipher;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import app.callback.RequestCallback;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import autodispose2.AutoDispose;

public class LoginPresenter {

    private final Context context;

    private final RequestCallback callback;

    /**
     * Scopes every request. AndroidLifecycleScopeProvider disposes the subscription at the
     * lifecycle event matching the one at which it started, so no callback arrives after that.
     */
    private final LifecycleOwner owner;

    public LoginPresenter(Context context, LifecycleOwner owner, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
        this.owner = owner;
    }

    /**
     * Sends the given user to UserApi.updateUser and handles the reply as a login result.
     */
    public void login(User user) {
        RetrofitFactory.get(context).getRetrofit().create(UserApi.class)
                .updateUser(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new BaseObserver(context){
                    @Override
                    public void onData(Object object) throws UnsupportedEncodingException, JSONException {
                        // Because of erasure, only the Result type is checked at runtime. The User
                        // type of the data is assumed.
                        handleResult((Result<User>)object);
                    }

                    @Override
                    public void onFinish() {
                        if(callback != null){
                            callback.finish();
                        }
                    }

                    public void handleResult(Result<User> result) throws UnsupportedEncodingException, JSONException {
                        if(result.getCode() == 200){
                            // The user is saved and the login flag set before success is called.
                            // Code reacting to success can therefore already read both.
                            User data = result.getData();
                            UserSave.saveUser(context, data);
                            AppConfig.getInstance(context).setLogin(true);
                            if(callback != null){
                                callback.success(data);
                            }
                        }else {
                            if(callback != null){
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }

                });
    }

    /**
     * Only the mobile and code are RSA-encrypted, while type is sent as given. Reply handling
     * matches login exactly, including saving the user and setting the login flag.
     */
    public void loginByCode(String mobile, String code, String type) {
        RetrofitFactory.get(context).getRetrofit().create(UserApi.class)
                .updatePhone(RsaCipher.encrypt(mobile), RsaCipher.encrypt(code), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new BaseObserver(context){
                    @Override
                    public void onData(Object object) throws UnsupportedEncodingException, JSONException {
                        handleResult((Result<User>)object);
                    }

                    @Override
                    public void onFinish() {
                        if(callback != null){
                            callback.finish();
                        }
                    }

                    public void handleResult(Result<User> result) throws UnsupportedEncodingException, JSONException {
                        if(result.getCode() == 200){
                            User data = result.getData();
                            UserSave.saveUser(context, data);
                            AppConfig.getInstance(context).setLogin(true);
                            if(callback != null){
                                callback.success(data);
                            }
                        }else {
                            if(callback != null){
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }

                });
    }
}
