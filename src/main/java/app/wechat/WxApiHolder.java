/*
 * Creates and registers the process-wide WeChat SDK API object. The app id is held encrypted in
 * AppConfig and decrypted with the package name before the SDK is created and the app is
 * registered.
 */
package app.wechat;

import android.content.Context;

import app.core.AppConfig;
import app.crypto.AesCipher;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHolder {

    public final IWXAPI api;
    public static WxApiHolder instance;

    public WxApiHolder(Context context){
        String wxId =  AppConfig.getInstance(context).getWxId();
        // The stored id is decrypted with the package name as the key input, so the value only
        // decrypts for this package.
        String appId= AesCipher.decrypt(wxId, context.getPackageName());
        api = WXAPIFactory.createWXAPI(context,appId,true);
        api.registerApp(appId);
    }

    /**
     * Lazy creation: the first caller's context is kept for the process, and registerApp runs only
     * once.
     */
    public static WxApiHolder getInstance(Context context){
        if (instance==null){
            instance = new WxApiHolder(context);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
