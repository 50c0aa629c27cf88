/* Stand-in (test scope) for WeChat's web API (api.weixin.qq.com), which the app's WxApi calls after
 * a SendAuth response: an authorization code of a "wechatUsers" row gives an access token, and the
 * token gives that row's user info. Bodies have WeChat's own shape (errcode/errmsg on failure).
 * Served under the stand-in's prefix; a test points RetrofitClient there. */
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

public class WeChatArea implements Area {
    private Store store;

    @Override
    public void register(StandInServer s) {
        store = s.store;
        s.route("GET", "sns/oauth2/access_token", this::accessToken);
        s.route("GET", "sns/userinfo", this::userInfo);
    }

    private Reply accessToken(Call c) {
        String code = c.q("code");
        JsonObject user = code == null ? null : store.first("wechatUsers", u -> code.equals(Store.str(u, "code")));
        if (user == null || !"authorization_code".equals(c.q("grant_type"))) {
            return error(40029, "invalid code");
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", UUID.randomUUID().toString());
        token.addProperty("openid", Store.str(user, "openid"));
        store.insert("wechatTokens", token.deepCopy());
        token.addProperty("expires_in", 7200);
        token.addProperty("refresh_token", UUID.randomUUID().toString());
        token.addProperty("scope", "snsapi_userinfo");
        token.add("unionid", user.get("unionid"));
        return Reply.raw(token);
    }

    private Reply userInfo(Call c) {
        String access = c.q("access_token");
        String openid = c.q("openid");
        JsonObject token = access == null ? null : store.first("wechatTokens", t -> access.equals(Store.str(t, "access_token")));
        if (token == null || !Store.str(token, "openid").equals(openid)) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JsonObject info = store.first("wechatUsers", u -> openid.equals(Store.str(u, "openid"))).deepCopy();
        info.remove("code");
        info.remove("id");
        return Reply.raw(info);
    }

    private static Reply error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return Reply.raw(o);
    }
}
