/*
 * Registers a new account by phone, code and password. registerEncrypted records privacy
 * agreement, encrypts the phone, code, password and device id with RsaCipher, then calls register.
 * register adds device brand, model and a fixed type of "0" and posts the RegisterParam through
 * the login API base URL. The response is delivered on the main thread while the lifecycle owner's
 * scope lasts, and the callback receives onRegistered or error, plus finish.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.entity.RegisterParam;

import app.crypto.RsaCipher;
import autodispose2.AutoDispose;
import app.callback.BaseCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.util2.DeviceUtil;
import app.util2.PrivacyPrefs;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

public class RegisterPresenter {
    public final Context context;
    public final RegisterCallback callback;
    public final String tag = RegisterPresenter.class.getName();
    public final LifecycleOwner lifecycleOwner;
    public RegisterPresenter(Context context, LifecycleOwner lifecycleOwner, RegisterCallback callback) {
        this.context = context;
        this.callback = callback;
        this.lifecycleOwner = lifecycleOwner;
    }


    /**
     * When called from registerEncrypted, the phone, code and password arriving here are already
     * encrypted; the sms token and distinguish value are sent as given.
     */
    public void register(String plainPhone, String plainCode, String plainPassword,String plainSmsToken,String distinguish) {
        RegisterParam registerParam = new RegisterParam();
        registerParam.setPhone(plainPhone);
        registerParam.setCode(plainCode);
        registerParam.setPass(plainPassword);
        registerParam.setSmsToken(plainSmsToken);
        registerParam.setDistinguish(distinguish);
        registerParam.setManufacturer(DeviceUtil.getDeviceBrand());
        registerParam.setEquipment(DeviceUtil.getSystemModel());
        registerParam.setType("0");
        RetrofitFactory.get(context, ApiConfig.getInstance().getLoginApiPre()).getRetrofit().create(AuthApi.class)
                .register(registerParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object data) {
                        handleResult((Result<User>) data);
                    }

                    @Override
                    public void onFinish() {
                        // finish runs from the observer's onFinish, independent of whether
                        // handleResult chose onRegistered or error.
                        if (callback != null) {
                            callback.finish();
                        }
                    }

                    public void handleResult(Result<User> result) {
                        // A 200 with a null user is treated as failure and reported as error(200,
                        // msg).
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (callback != null) {
                                User user = result.getData();
                                callback.onRegistered(user);
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }


    public void registerEncrypted(String phone, String code, String password,String smsToken) {
        // Agreement is recorded before any check, so it is stored even when the null check below
        // ends the call.
        PrivacyPrefs.setAgree(context);
        String plainPhone = phone != null ? RsaCipher.encrypt(phone) : phone; //加密手机号码
        String plainCode = code != null ? RsaCipher.encrypt(code) : code;
        String plainPassword = password != null ? RsaCipher.encrypt(password) : password;
        String distinguish=RsaCipher.encrypt(DeviceUtil.getDeviceId(context, false));
        // A null phone or code, or a null result from encrypting them or the device id, ends with
        // error(500, ...) and no request. The password is not part of this check, so a null
        // password passes through as null.
        if (plainPhone == null || plainCode == null||distinguish == null) {
            if (callback != null) {
                callback.error(500, "加密失败");
            }
        } else {
            register(plainPhone, plainCode, plainPassword,smsToken,distinguish);
        }
    }


    public interface RegisterCallback extends BaseCallback {

        void onRegistered(User user);
    }


}
