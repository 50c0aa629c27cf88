/*
 * Starts WeChat OAuth login by sending an authorization request through the shared SDK object. If
 * the WeChat client is missing, it shows a toast instead.
 */
package app.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import toast.ToastUtil;

public class WxLogin {

    public final IWXAPI api;
    public WxLogin(Context context){
        api = WxApiHolder.getInstance(context).getApi();
    }

    public void login() {
        if (!api.isWXAppInstalled()){
            ToastUtil.show("您还未安装微信客户端");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access. The state string comes back in the auth
        // response so the receiver can match it.
        req.scope = "snsapi_userinfo";
        req.state = "action_wx_login_response";

        api.sendReq(req);
    }
}
