/*
 * Decides which login backend to use. The cached LoginType is applied at once, then a fresh one is
 * fetched, applied and cached, so the server's newer answer overwrites the cached settings.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.data.LoginTypeData;
import com.selveno.bdprofile.entity.LoginType;

import app.net.ApiConfig;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

public class LoginTypePresenter extends RxPresenter {

    public LoginTypePresenter(Context context, LifecycleOwner lifecycleOwner) {
        super(context, lifecycleOwner);
    }

    private void setLoginData(LoginType loginType) {
        // Only an enabled type (status 1) changes anything. An identifier of 0 selects auth
        // version 1 and any other identifier selects version 0. The login domain becomes an https
        // address made of the scene id, the returned domain and a fixed service suffix, joined by
        // dots.
        if (loginType != null && loginType.getStatus() == 1) {
            if (loginType.getIdentifier() == 0) {
                ApiConfig.getInstance().setAuthVersion(1);
            } else {
                ApiConfig.getInstance().setAuthVersion(0);
            }
            ApiConfig.getInstance().setLoginDomain(
                    "https://" + ApiConfig.getInstance().getSceneId() + "." + loginType.getDomain() + ".service.example"
            );
        }
    }

    @Override
    public void onResult(Result result) {
        if ((result.getCode() == 200) && (result.getData() != null)) {
            LoginType loginType = (LoginType) result.getData();
            setLoginData(loginType);
            LoginTypeData.save(context, loginType);
        }
    }

    @Override
    public void onError() {

    }

    public void loadLoginType() {
        LoginType loginType = LoginTypeData.load(context);
        setLoginData(loginType);
        // 开始请求接口
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class).getLoginType());
    }
}
