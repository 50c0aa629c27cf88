/* Stand-in backend (test scope): endpoints of the app's start and of the account screens: tab
 * pages, login type, app style, read settings, version, device statistics and page logs, SMS codes
 * and captcha, login/register/logout/token refresh, password and phone changes, user profiles,
 * recommended users, follows and fans, and the login websocket that tells a user's devices of a
 * login elsewhere. Values the app RSA-encrypts arrive as the coder stand-in leaves them (unchanged). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ShellArea implements Area {
    private Store store;
    private final Random random = new Random();
    /** user id -> the open login websockets of that user */
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();

    @Override
    public void register(StandInServer s) {
        store = s.store;
        s.route("GET", "facade/app/tab/single", this::tab);
        s.route("GET", "background/api/feign/getVersionIdentifier", c -> Reply.ok(store.settings.get("loginType")));
        s.route("GET", "script-server/api/script/getAppStyle", c -> Reply.ok(store.settings.get("appStyle")));
        s.route("GET", "articletage/api/calculation/one", c -> Reply.ok(store.settings.get("readSetting")));
        s.route("GET", "background/api/edition/inspect", this::version);
        s.route("POST", "trk/api/daily/log/save", c -> save("dailyLogs", c));
        s.route("POST", "trk/api/page/log/save", c -> save("pageLogs", c));
        s.route("GET", "sms/api/short/getCaptchaConfig", c -> Reply.ok(store.settings.get("captchaConfig")));
        s.route("GET", "sms/api/short/getToken", c -> sendCode(c.q("phone")));
        s.route("POST", "sms/api/short/ali/captcha/valid", this::captchaValid);
        s.route("POST", "sms/api/short/validates", c -> checkCode(c.q("phone"), c.q("token"), c.q("code")) ? Reply.ok(null) : Reply.fail(400, "验证码错误"));
        s.route("POST", "background/api/entrance/login", this::login);
        s.route("POST", "background/api/entrance/register", c -> register(c.q("phone"), c.q("code"), c.q("smsToken"), c.q("pass"), c.q("distinguish")));
        s.route("POST", "authorization/register", c -> register(c.bodyString("phone"), c.bodyString("code"), c.bodyString("smsToken"), c.bodyString("pass"), c.bodyString("distinguish")));
        s.route("POST", "background/api/user/app/isLogin", c -> withUser(c, user -> Reply.ok(user)));
        s.route("DELETE", "background/api/entrance/logout", this::logout);
        s.route("POST", "authorization/logout", this::logout);
        s.route("POST", "background/api/entrance/refreshToken", c -> refresh(c.q("refreshToken"), c.q("userId")));
        s.route("POST", "authorization/refreshToken", c -> refresh(c.q("refreshToken"), c.q("userId")));
        s.route("POST", "background/api/entrance/forget", this::forget);
        s.route("POST", "authorization/forget", this::forget);
        s.route("PUT", "background/api/user/updatePassword", this::updatePassword);
        s.route("PUT", "background/api/user/updatePhone", this::updatePhone);
        s.route("PUT", "background/api/user/updateMy", this::updateMy);
        s.route("GET", "background/api/feign/one", this::userPage);
        s.route("GET", "background/api/user/getUserByThemeNum", this::recommended);
        s.route("GET", "circle/api/theme/getNewNum", this::newThemes);
        s.route("POST", "background/api/user/follow", this::follow);
        s.route("GET", "background/api/user/follows", c -> followList(c, true));
        s.route("GET", "background/api/user/fans", c -> followList(c, false));
        s.route("POST", "netty/message/open/getDevice", this::device);
        s.socket("nettywebsocket/connect", this::loginSocket);
        s.route("POST", "background/api/entrance/wechatno", this::wechat);
        new WeChatArea().register(s);
    }

    private Reply tab(Call c) {
        JsonObject page = store.byId("pages", c.q("id"));
        return page == null ? Reply.fail(404, "页面不存在") : Reply.ok(page);
    }

    private Reply version(Call c) {
        int type = c.qInt("type", 0);
        return store.find("versions", v -> Store.num(v, "type") == type).stream()
                .max(Comparator.comparingInt(v -> Store.num(v, "code")))
                .map(Reply::ok).orElse(Reply.fail(404, "暂无版本"));
    }

    private Reply save(String table, Call c) {
        JsonObject row = c.body.isJsonObject() ? c.body.getAsJsonObject().deepCopy() : new JsonObject();
        row.addProperty("time", System.currentTimeMillis());
        store.insert(table, row);
        return Reply.ok(null);
    }

    private synchronized Reply sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail(400, "手机号格式错误");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
        sms.addProperty("token", UUID.randomUUID().toString());
        store.smsCodes.put(phone, sms);
        return Reply.ok(sms.get("token"));
    }

    private Reply captchaValid(Call c) {
        for (String key : new String[]{"captchaOutput", "genTime", "passToken", "lotNumber"}) {
            if (c.bodyString(key) == null || c.bodyString(key).isEmpty()) {
                return Reply.fail(400, "人机验证失败");
            }
        }
        return sendCode(c.bodyString("phone"));
    }

    private synchronized boolean checkCode(String phone, String token, String code) {
        JsonObject sms = phone == null ? null : store.smsCodes.get(phone);
        return sms != null && sms.get("token").getAsString().equals(token) && sms.get("code").getAsString().equals(code);
    }

    private JsonObject userByAccount(String account) {
        return account == null ? null : store.first("users", u -> account.equals(Store.str(u, "phone")) || account.equals(Store.str(u, "name")));
    }

    private synchronized JsonObject openSession(JsonObject user, String device) {
        JsonObject session = new JsonObject();
        session.addProperty("userId", Store.str(user, "id"));
        session.addProperty("refresh", UUID.randomUUID().toString());
        session.addProperty("device", device == null ? "" : device);
        session.addProperty("expired", false);
        String access = UUID.randomUUID().toString();
        store.sessions.put(access, session);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", session.get("refresh").getAsString());
        return tokens;
    }

    private Reply login(Call c) {
        JsonObject user = userByAccount(c.q("userName"));
        if ("1".equals(c.q("loginType"))) {
            if (user == null || !checkCode(c.q("userName"), c.q("smsToken"), c.q("password"))) {
                return Reply.fail(400, "验证码错误");
            }
        } else if (user == null || !c.q("password").equals(Store.str(user, "password"))) {
            return Reply.fail(400, "账号或密码错误");
        }
        JsonObject tokens = openSession(user, c.q("distinguish"));
        signedIn(Store.str(user, "id"), c.q("distinguish"));
        return Reply.ok(tokens);
    }

    /** The socket a logged-in app keeps open (uid and deviceid with '/' sent as '$'). */
    private WebSocketListener loginSocket(Call c) {
        String uid = c.q("uid").replace("$", "/");
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (sockets) {
                    sockets.computeIfAbsent(uid, k -> new ArrayList<>()).add(socket);
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                drop(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                drop(socket);
            }

            private void drop(WebSocket socket) {
                synchronized (sockets) {
                    sockets.getOrDefault(uid, new ArrayList<>()).remove(socket);
                }
            }
        };
    }

    /** Tells the user's open login sockets that the account logged in on device. */
    private void signedIn(String uid, String device) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("deviceid", device == null ? "" : device);
        JsonObject message = new JsonObject();
        message.addProperty("code", 0);
        message.add("data", data);
        synchronized (sockets) {
            for (WebSocket socket : sockets.getOrDefault(uid, new ArrayList<>())) {
                socket.send(message.toString());
            }
        }
    }

    private Reply register(String phone, String code, String smsToken, String pass, String device) {
        if (!checkCode(phone, smsToken, code)) {
            return Reply.fail(400, "验证码错误");
        }
        if (userByAccount(phone) != null) {
            return Reply.fail(400, "该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", store.newId());
        user.addProperty("name", "用户" + phone.substring(7));
        user.addProperty("phone", phone);
        user.addProperty("password", pass);
        user.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        user.addProperty("modifyTime", System.currentTimeMillis());
        store.insert("users", user);
        return publicUser(user);
    }

    /** Runs body with the user of the call's access token: no session answers 401, an expired one HTTP 202. */
    private Reply withUser(Call c, java.util.function.Function<JsonObject, Reply> body) {
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        if (session == null) {
            return Reply.fail(401, "请先登录");
        }
        if (session.get("expired").getAsBoolean()) {
            return Reply.status(202);
        }
        JsonObject user = store.byId("users", session.get("userId").getAsString());
        return user == null ? Reply.fail(401, "请先登录") : body.apply(user);
    }

    private Reply logout(Call c) {
        return withUser(c, user -> {
            store.sessions.remove(c.token);
            return Reply.ok(null);
        });
    }

    private synchronized Reply refresh(String refreshToken, String userId) {
        String old = null;
        for (java.util.Map.Entry<String, JsonObject> e : store.sessions.entrySet()) {
            if (e.getValue().get("refresh").getAsString().equals(refreshToken)
                    && e.getValue().get("userId").getAsString().equals(userId)) {
                old = e.getKey();
            }
        }
        if (old == null) {
            return Reply.fail(413, "登陆过期，请重新登录");
        }
        JsonObject session = store.sessions.remove(old);
        return Reply.ok(openSession(store.byId("users", userId), session.get("device").getAsString()));
    }

    private Reply forget(Call c) {
        JsonObject user = userByAccount(c.q("phone"));
        if (user == null) {
            return Reply.fail(400, "该手机号未注册");
        }
        if (!checkCode(c.q("phone"), c.q("smsToken"), c.q("code"))) {
            return Reply.fail(400, "验证码错误");
        }
        user.addProperty("password", c.q("newPassword"));
        return Reply.ok(null);
    }

    private Reply updatePassword(Call c) {
        return withUser(c, user -> {
            if (!checkCode(Store.str(user, "phone"), c.q("smsToken"), c.q("code"))) {
                return Reply.fail(400, "验证码错误");
            }
            user.addProperty("password", c.q("newPassword"));
            return publicUser(user);
        });
    }

    private Reply updatePhone(Call c) {
        return withUser(c, user -> {
            if (!checkCode(c.q("phone"), c.q("smsToken"), c.q("code"))) {
                return Reply.fail(400, "验证码错误");
            }
            if (userByAccount(c.q("phone")) != null) {
                return Reply.fail(400, "该手机号已注册");
            }
            user.addProperty("phone", c.q("phone"));
            user.addProperty("modifyTime", System.currentTimeMillis());
            return publicUser(user);
        });
    }

    private Reply updateMy(Call c) {
        return withUser(c, user -> {
            for (String key : new String[]{"name", "sex", "age"}) {
                if (c.body.isJsonObject() && c.body.getAsJsonObject().has(key)) {
                    user.add(key, c.body.getAsJsonObject().get(key));
                }
            }
            user.addProperty("modifyTime", System.currentTimeMillis());
            return publicUser(user);
        });
    }

    private Reply publicUser(JsonObject user) {
        if (user == null) {
            return Reply.fail(404, "用户不存在");
        }
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return Reply.ok(copy);
    }

    /** A user's page: the public row and whether the caller follows that user. */
    private Reply userPage(Call c) {
        JsonObject user = store.byId("users", c.q("userId"));
        if (user == null) {
            return Reply.fail(404, "用户不存在");
        }
        JsonObject copy = user.deepCopy();
        copy.addProperty("follow", follows(currentUserId(c), Store.str(user, "id")) ? 1 : 0);
        return publicUser(copy);
    }

    private String currentUserId(Call c) {
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        return session == null ? null : session.get("userId").getAsString();
    }

    private boolean follows(String from, String to) {
        return from != null && !store.find("follows", f -> from.equals(Store.str(f, "from")) && to.equals(Store.str(f, "to"))).isEmpty();
    }

    private JsonObject row(JsonObject user, String viewer) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "photo", "signature", "themeNum"}) {
            if (user.has(key)) o.add(key, user.get(key));
        }
        o.addProperty("follow", follows(viewer, Store.str(user, "id")) ? 1 : 0);
        return o;
    }

    private Reply recommended(Call c) {
        String viewer = currentUserId(c);
        List<JsonObject> users = store.find("users", u -> !Store.str(u, "id").equals(viewer));
        users.sort(Comparator.comparingInt((JsonObject u) -> Store.num(u, "themeNum")).reversed());
        JsonArray out = new JsonArray();
        users.forEach(u -> out.add(row(u, viewer)));
        return Reply.ok(out);
    }

    private Reply newThemes(Call c) {
        String userId = c.q("userId");
        String anchorId = c.q("anchorId");
        JsonObject count = new JsonObject();
        count.addProperty("num", store.find("themes", t -> Store.str(t, "userId").equals(userId)
                && (anchorId == null || anchorId.equals(Store.str(t, "anchorId")))).size());
        return Reply.ok(count);
    }

    private Reply follow(Call c) {
        return withUser(c, user -> {
            String me = Store.str(user, "id");
            String target = c.bodyString("userId");
            if (store.byId("users", target) == null) {
                return Reply.fail(404, "用户不存在");
            }
            synchronized (store) {
                store.table("follows").removeIf(f -> me.equals(Store.str(f, "from")) && target.equals(Store.str(f, "to")));
                if ("1".equals(c.bodyString("followType"))) {
                    JsonObject f = new JsonObject();
                    f.addProperty("from", me);
                    f.addProperty("to", target);
                    store.insert("follows", f);
                }
            }
            return Reply.ok(null);
        });
    }

    private Reply followList(Call c, boolean following) {
        String userId = c.q("userId");
        String keyword = c.q("keyword");
        String viewer = currentUserId(c);
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject f : store.find("follows", f -> userId.equals(Store.str(f, following ? "from" : "to")))) {
            JsonObject u = store.byId("users", Store.str(f, following ? "to" : "from"));
            if (u != null && (keyword == null || keyword.isEmpty() || Store.str(u, "name").contains(keyword))) {
                users.add(u);
            }
        }
        int page = c.qInt("pageNum", 1);
        int size = c.qInt("pageSize", 15);
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, users.size()); i++) {
            records.add(row(users.get(i), viewer));
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", users.size());
        return Reply.ok(out);
    }

    /** Whether the user has a session, and the device of the latest one. */
    private Reply device(Call c) {
        String uid = c.bodyString("uid");
        JsonObject out = new JsonObject();
        out.addProperty("have", false);
        for (JsonObject session : new ArrayList<>(store.sessions.values())) {
            if (session.get("userId").getAsString().equals(uid)) {
                out.addProperty("have", true);
                out.addProperty("userId", uid);
                out.add("device", session.get("device"));
            }
        }
        return Reply.ok(out);
    }

    private Reply wechat(Call c) {
        String phone = c.bodyString("phone");
        if (!checkCode(phone, c.bodyString("smsToken"), c.bodyString("code"))) {
            return Reply.fail(400, "验证码错误");
        }
        JsonObject user = userByAccount(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("name", c.bodyString("nickname") == null ? "微信用户" : c.bodyString("nickname"));
            user.addProperty("phone", phone);
            user.addProperty("modifyTime", System.currentTimeMillis());
            store.insert("users", user);
        }
        return Reply.ok(openSession(user, null));
    }
}
