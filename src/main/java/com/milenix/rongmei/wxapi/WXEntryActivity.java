/*
 * Receives WeChat callbacks, and for a successful login authorization exchanges its code for an
 * access token, fetches the WeChat user with it and passes that user to UserPhoneBindActivity.
 * Every other request or response, and any failure, just finishes the activity.
 */
package com.milenix.rongmei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selveno.bdprofile.activity.UserPhoneBindActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.AppConfig;
import app.crypto.AesCipher;
import app.wechat.RetrofitClient;
import app.wechat.WxApi;
import app.wechat.WxApiHolder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import toast.ToastUtil;

/**
 * WeChat answers here. The SendAuth response of WxLogin (state action_wx_login_response) gives a
 * code, which WxApi turns into the WeChat user; the user then binds a phone to log in
 * (UserPhoneBindActivity, type 0).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When WeChat can't handle the intent no callback follows, so the activity closes at once.
        if (!WxApiHolder.getInstance(this).getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an OK SendAuth response carrying this app's login state is used; canceled or denied
        // logins fall to finish.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && "action_wx_login_response".equals(((SendAuth.Resp) resp).state)) {
            loadUser(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void loadUser(String code) {
        AppConfig config = AppConfig.getInstance(this);
        WxApi api = RetrofitClient.getInstance().getRetrofit().create(WxApi.class);
        // The stored app id and secret pass through AesCipher.decrypt with the package name before
        // the code exchange.
        api.getAccessToken(AesCipher.decrypt(config.getWxId(), getPackageName()),
                        AesCipher.decrypt(config.getWxSecret(), getPackageName()), code, "authorization_code")
                // a refused code comes back as errcode/errmsg, without a token
                .flatMap(token -> token.getAccessToken() == null ? Observable.error(new IllegalStateException("no token"))
                        : api.getUserInfo(token.getAccessToken(), token.getOpenid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // Runs on the main thread through observeOn; type 0 with the WeChat user in
                    // "user" starts phone binding.
                    startActivity(new Intent(this, UserPhoneBindActivity.class).putExtra("type", 0).putExtra("user", user));
                    finish();
                }, error -> {
                    // A refused code, a network failure or a missing token all end here.
                    ToastUtil.show("微信授权失败");
                    finish();
                });
    }
}
