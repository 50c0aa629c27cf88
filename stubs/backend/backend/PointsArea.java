/* Stand-in backend (test scope): endpoints of points (missions and their claims, daily sign-in,
 * log, counters, level, exchange, invites), shop (industries, goods, the goods page, shop config,
 * opening a shop), file upload and file records, push registration, volunteer-service messages and
 * certification, and approvals. A user's points are the sum of their points log. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PointsArea implements Area {
    private static final int INVITER_POINTS = 10;
    private static final int INVITEE_POINTS = 5;
    private Store store;
    private int port;
    private final Random random = new Random();

    @Override
    public void register(StandInServer s) {
        store = s.store;
        port = s.port;
        s.route("GET", "operatingtools/app/inmissions/missions", c -> withUser(c, this::missions));
        s.route("GET", "operatingtools/app/inmissions/complete", c -> withUser(c, u -> complete(c, u)));
        s.route("GET", "operatingtools/app/inmissions/signlist", c -> withUser(c, u -> Reply.ok(signList(u))));
        s.route("GET", "operatingtools/app/inmissions/sign", c -> withUser(c, this::sign));
        s.route("GET", "operatingtools/app/ins/log", c -> withUser(c, u -> page(c.qInt("page", 1), c.qInt("size", 20),
                store.find("pointLogs", r -> u.equals(Store.str(r, "userId"))), Comparator.comparingLong(r -> -r.get("createtime").getAsLong()))));
        s.route("GET", "operatingtools/app/ins/counts", c -> withUser(c, u -> Reply.ok(counts(u))));
        s.route("GET", "operatingtools/app/userLevel/get", c -> Reply.ok(level(c.q("userId"))));
        s.route("GET", "operatingtools/api/operations/rule/lists", c -> Reply.ok(Store.array(store.table("exchangeRules"))));
        s.route("POST", "operatingtools/app/conversion/use", c -> withUser(c, u -> exchange(c, u)));
        s.route("GET", "operatingtools/app/inset/ads", c -> Reply.ok(store.first("integralAds", r -> Store.num(r, "type") == c.qInt("type", 0))));
        s.route("GET", "operatingtools/api/invitefriends/code", c -> withUser(c, u -> Reply.ok(inviteCode(u))));
        s.route("GET", "operatingtools/api/invitefriends/canBeInvited", c -> Reply.ok(deviceFree(c.q("deviceCode"))));
        s.route("GET", "operatingtools/api/invitefriends/invited", c -> withUser(c, u -> invited(c, u)));
        s.route("GET", "operatingtools/api/invitefriends/apprecords", c -> withUser(c, u -> inviteRecords(c, u)));
        s.route("GET", "shopclient/app/industry/list", c -> Reply.ok(Store.array(store.table("shopTypes"))));
        s.route("POST", "shopclient/app/product/goods/getByStore", this::goodsByStore);
        s.route("POST", "shopclient/app/product/goods/detailOrList", this::goodsByIds);
        s.page("/shop/pages/goods-detail.html", this::goodsPage);
        s.route("GET", "circle/api/shopping/getShopping", c -> Reply.ok(shopConfig(c.q("userId"))));
        s.route("POST", "shopclient/api/store/create", c -> withUser(c, u -> createShop(c, u)));
        s.route("POST", "upload/api/file/upload", c -> withUser(c, u -> upload(c, u)));
        s.route("POST", "upload/api/file/list", this::fileList);
        s.route("GET", "upload/api/feign/one", c -> {
            JsonObject file = store.byId("files", c.q("id"));
            return file == null ? Reply.fail(404, "文件不存在") : Reply.ok(file);
        });
        s.route("POST", "pns/api/pns/register", this::registerPush);
        s.route("POST", "xsd/app/message/list", this::messages);
        s.route("GET", "xsd/app/message/read", c -> withUser(c, u -> readMessage(c.q("id"), u)));
        s.route("POST", "xsd/app/cert/submit", c -> withUser(c, u -> certify(c, u)));
        s.route("POST", "lnoa/app/process/approve", c -> withUser(c, u -> approve(c, u)));
        s.route("GET", "lnoa/app/original/getSign", c -> withUser(c, u -> Reply.ok(store.first("approvalSigns", r -> u.equals(Store.str(r, "userId"))))));
        s.route("POST", "lnoa/api/fileData/updateDataIos", this::pdfData);
    }

    private Reply withUser(Call c, Function<String, Reply> body) {
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        return session == null ? Reply.fail(401, "请先登录") : body.apply(session.get("userId").getAsString());
    }

    private Reply page(int page, int size, List<JsonObject> rows, Comparator<JsonObject> order) {
        List<JsonObject> sorted = order == null ? rows : rows.stream().sorted(order).collect(Collectors.toList());
        JsonObject out = new JsonObject();
        out.add("records", Store.array(sorted.stream().skip((long) Math.max(0, page - 1) * size).limit(size).collect(Collectors.toList())));
        out.addProperty("total", sorted.size());
        return Reply.ok(out);
    }

    private void addPoints(String userId, int count, String source) {
        JsonObject log = new JsonObject();
        log.addProperty("userId", userId);
        log.addProperty("count", count);
        log.addProperty("source", source);
        log.addProperty("createtime", System.currentTimeMillis());
        store.insert("pointLogs", log);
    }

    private JsonObject counts(String userId) {
        int usable = 0;
        int today = 0;
        int total = 0;
        long dayStart = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JsonObject log : store.find("pointLogs", r -> userId.equals(Store.str(r, "userId")))) {
            int n = Store.num(log, "count");
            usable += n;
            if (n > 0) {
                total += n;
                if (log.get("createtime").getAsLong() >= dayStart) {
                    today += n;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("usable", usable);
        out.addProperty("today", today);
        out.addProperty("total", total);
        return out;
    }

    private JsonObject level(String userId) {
        int growth = userId == null ? 0 : counts(userId).get("total").getAsInt();
        JsonObject reached = null;
        for (JsonObject level : store.table("levels")) {
            if (Store.num(level, "growth") <= growth && (reached == null || Store.num(level, "level") > Store.num(reached, "level"))) {
                reached = level;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("level", reached == null ? 0 : Store.num(reached, "level"));
        out.addProperty("name", reached == null ? "" : Store.str(reached, "name"));
        out.addProperty("growth", growth);
        return out;
    }

    /** The first day of the mission's current period: today, this week's Monday, the 1st, or ever. */
    private String periodStart(JsonObject mission) {
        LocalDate today = LocalDate.now();
        switch (Store.num(mission, "period")) {
            case 0:
                return today.toString();
            case 1:
                return today.with(DayOfWeek.MONDAY).toString();
            case 2:
                return today.withDayOfMonth(1).toString();
            default:
                return "";
        }
    }

    private List<JsonObject> claims(String userId, JsonObject mission) {
        String since = periodStart(mission);
        String id = Store.str(mission, "id");
        return store.find("missionClaims", r -> userId.equals(Store.str(r, "userId")) && id.equals(Store.str(r, "missionId"))
                && Store.str(r, "day").compareTo(since) >= 0);
    }

    private Reply missions(String userId) {
        JsonArray out = new JsonArray();
        for (JsonObject mission : store.table("missions")) {
            JsonObject row = mission.deepCopy();
            List<JsonObject> claims = claims(userId, mission);
            int done = (int) claims.stream().filter(r -> !r.has("awardId")).count();
            row.addProperty("completeNum", done);
            row.addProperty("completed", Store.num(mission, "toplimit") > 0 && done >= Store.num(mission, "toplimit"));
            if (row.has("customAwards")) {
                for (JsonElement award : row.getAsJsonArray("customAwards")) {
                    String awardId = award.getAsJsonObject().get("id").getAsString();
                    award.getAsJsonObject().addProperty("completed", claims.stream().anyMatch(r -> awardId.equals(Store.str(r, "awardId"))));
                }
            }
            out.add(row);
        }
        return Reply.ok(out);
    }

    private int reward(JsonObject mission, int done) {
        if (mission.has("integralList")) {
            JsonArray list = mission.getAsJsonArray("integralList");
            return Integer.parseInt(list.get(Math.min(done, list.size() - 1)).getAsString());
        }
        int award = Store.num(mission, "award");
        switch (Store.num(mission, "growType")) {
            case 1:
                return done * Store.num(mission, "growNum") + award;
            case 2:
                for (int i = 0; i < done; i++) {
                    award *= Store.num(mission, "growNum");
                }
                return award;
            default:
                return award;
        }
    }

    private synchronized Reply complete(Call c, String userId) {
        JsonObject mission = store.byId("missions", c.q("id"));
        if (mission == null) {
            return Reply.fail(404, "任务不存在");
        }
        List<JsonObject> claims = claims(userId, mission);
        String awardId = c.q("awardId");
        int points;
        if (awardId != null && !awardId.isEmpty()) {
            if (claims.stream().anyMatch(r -> awardId.equals(Store.str(r, "awardId")))) {
                return Reply.fail(206, "奖励已领取");
            }
            JsonObject award = null;
            for (JsonElement e : mission.getAsJsonArray("customAwards")) {
                if (awardId.equals(e.getAsJsonObject().get("id").getAsString())) {
                    award = e.getAsJsonObject();
                }
            }
            if (award == null) {
                return Reply.fail(404, "奖励不存在");
            }
            points = Store.num(award, "award");
        } else {
            int done = (int) claims.stream().filter(r -> !r.has("awardId")).count();
            int top = Store.num(mission, "toplimit");
            if (top > 0 && done >= top) {
                return Reply.fail(205, "任务已完成");
            }
            points = reward(mission, done);
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("userId", userId);
        claim.addProperty("missionId", Store.str(mission, "id"));
        claim.addProperty("day", LocalDate.now().toString());
        claim.addProperty("aid", c.q("aid"));
        if (awardId != null && !awardId.isEmpty()) {
            claim.addProperty("awardId", awardId);
        }
        store.insert("missionClaims", claim);
        addPoints(userId, points, Store.str(mission, "title"));
        return Reply.ok(points);
    }

    /** The days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private int streak(String userId, boolean todaySigned) {
        LocalDate day = todaySigned ? LocalDate.now() : LocalDate.now().minusDays(1);
        int n = 0;
        while (isSigned(userId, day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private boolean isSigned(String userId, LocalDate day) {
        String d = day.toString();
        return store.first("signIns", r -> userId.equals(Store.str(r, "userId")) && d.equals(Store.str(r, "day"))) != null;
    }

    /** The current seven-day round: the first k days are signed. */
    private JsonObject signList(String userId) {
        boolean today = isSigned(userId, LocalDate.now());
        int streak = streak(userId, today);
        int k = streak == 0 ? 0 : (streak - 1) % 7 + 1;
        if (!today && k == 7) {
            k = 0;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("signed", i < k);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("todaySigned", today);
        out.add("list", list);
        return out;
    }

    /** Day n of a round earns 10 * n points. */
    private synchronized Reply sign(String userId) {
        if (isSigned(userId, LocalDate.now())) {
            return Reply.fail(205, "今日已签到");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("day", LocalDate.now().toString());
        store.insert("signIns", row);
        int position = (streak(userId, true) - 1) % 7 + 1;
        addPoints(userId, 10 * position, "每日签到");
        return Reply.ok(10 * position);
    }

    private synchronized Reply exchange(Call c, String userId) {
        int type = Integer.parseInt(c.bodyString("type"));
        int count = Integer.parseInt(c.bodyString("count"));
        JsonObject rule = store.first("exchangeRules", r -> Store.num(r, "typeId") == type);
        if (rule == null) {
            return Reply.fail(404, "兑换类型不存在");
        }
        if (count <= 0 || count > counts(userId).get("usable").getAsInt()) {
            return Reply.fail(400, "可用积分不足");
        }
        addPoints(userId, -count, Store.str(rule, "name") + "兑换");
        return Reply.ok(null);
    }

    private synchronized String inviteCode(String userId) {
        JsonObject user = store.byId("users", userId);
        if (!user.has("inviteCode")) {
            String code;
            do {
                code = String.format("%06d", random.nextInt(1_000_000));
            } while (userByInviteCode(code) != null);
            user.addProperty("inviteCode", code);
        }
        return Store.str(user, "inviteCode");
    }

    private JsonObject userByInviteCode(String code) {
        return store.first("users", r -> code.equals(Store.str(r, "inviteCode")));
    }

    private boolean deviceFree(String deviceCode) {
        return deviceCode == null || store.first("invites", r -> deviceCode.equals(Store.str(r, "deviceCode"))) == null;
    }

    private synchronized Reply invited(Call c, String userId) {
        JsonObject inviter = c.q("code") == null ? null : userByInviteCode(c.q("code"));
        if (inviter == null) {
            return Reply.fail(205, "邀请码不存在");
        }
        if (userId.equals(Store.str(inviter, "id"))) {
            return Reply.fail(205, "不能填写自己的邀请码");
        }
        if (!deviceFree(c.q("deviceCode")) || store.first("invites", r -> userId.equals(Store.str(r, "inviteeId"))) != null) {
            return Reply.fail(205, "您已被邀请过");
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("inviterId", Store.str(inviter, "id"));
        invite.addProperty("inviteeId", userId);
        invite.addProperty("username", Store.str(store.byId("users", userId), "name"));
        invite.addProperty("deviceCode", c.q("deviceCode"));
        invite.addProperty("inviterIntegral", INVITER_POINTS);
        invite.addProperty("createtime", System.currentTimeMillis());
        store.insert("invites", invite);
        addPoints(Store.str(inviter, "id"), INVITER_POINTS, "邀请好友");
        addPoints(userId, INVITEE_POINTS, "填写邀请码");
        return Reply.ok(null);
    }

    private Reply inviteRecords(Call c, String userId) {
        List<JsonObject> rows = store.find("invites", r -> userId.equals(Store.str(r, "inviterId")));
        JsonObject out = new JsonObject();
        out.addProperty("integral", rows.stream().mapToInt(r -> Store.num(r, "inviterIntegral")).sum());
        out.add("page", page(c.qInt("page", 1), c.qInt("size", 20), rows,
                Comparator.comparingLong(r -> -r.get("createtime").getAsLong())).envelope.get("data"));
        return Reply.ok(out);
    }

    private Reply goodsByStore(Call c) {
        String storeId = c.bodyString("id");
        int sort = c.bodyString("sort") == null ? 0 : Integer.parseInt(c.bodyString("sort"));
        Comparator<JsonObject> order = sort == 1 ? Comparator.comparingDouble(r -> r.get("price").getAsDouble())
                : sort == 2 ? Comparator.comparingDouble(r -> -r.get("price").getAsDouble()) : null;
        return page(Integer.parseInt(c.bodyString("pageNum")), Integer.parseInt(c.bodyString("pageSize")),
                store.find("goods", r -> storeId != null && storeId.equals(Store.str(r, "storeId"))), order);
    }

    private Reply goodsByIds(Call c) {
        JsonArray ids = c.body.getAsJsonObject().getAsJsonArray("ids");
        for (JsonElement id : ids) {
            JsonObject goods = store.byId("goods", id.getAsString());
            if (goods != null) {
                return Reply.ok(goods);
            }
        }
        return Reply.fail(404, "商品不存在");
    }

    /** The goods page (/shop/pages/goods-detail.html?id=): a plain page of the goods' name and price. */
    private StandInServer.Page goodsPage(Call c) {
        JsonObject goods = store.byId("goods", c.q("id"));
        if (goods == null) {
            return new StandInServer.Page(404, "<html><body><p>商品不存在</p></body></html>");
        }
        String name = ArticlesArea.esc(Store.str(goods, "name"));
        return new StandInServer.Page(200, "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                + name + "</h1><p>¥" + String.format("%.2f", goods.get("price").getAsDouble()) + "</p></body></html>");
    }

    private JsonObject shopConfig(String userId) {
        JsonObject shop = store.settings.getAsJsonObject("shop");
        JsonObject own = userId == null ? null : store.first("stores", r -> userId.equals(Store.str(r, "userId")));
        JsonObject out = new JsonObject();
        out.addProperty("shop_front", Store.str(shop, "front"));
        out.addProperty("shop_merchants", Store.str(shop, "merchants"));
        out.addProperty("isshopping", own != null && Store.num(own, "status") == 1 ? 1 : 0);
        return out;
    }

    private synchronized Reply createShop(Call c, String userId) {
        for (String field : new String[]{"name", "industryId", "personName", "personPhone"}) {
            if (c.bodyString(field) == null || c.bodyString(field).trim().isEmpty()) {
                return Reply.fail(400, "请填写完整的店铺信息");
            }
        }
        if (store.byId("shopTypes", c.bodyString("industryId")) == null) {
            return Reply.fail(400, "行业不存在");
        }
        if (store.first("stores", r -> userId.equals(Store.str(r, "userId"))) != null) {
            return Reply.fail(205, "店铺申请已提交");
        }
        JsonObject row = c.body.getAsJsonObject().deepCopy();
        row.addProperty("userId", userId);
        row.addProperty("status", 0);
        store.insert("stores", row);
        return Reply.ok(null);
    }

    /** The first file part of a multipart body: its file name and its bytes' length. */
    private Reply upload(Call c, String userId) {
        String text = new String(c.raw, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("Content-Disposition: form-data; name=\"file\"; filename=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(text);
        if (!m.find()) {
            return Reply.fail(400, "未收到文件");
        }
        String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        int end = text.indexOf("\r\n--", m.end());
        JsonObject file = new JsonObject();
        String id = store.newId();
        file.addProperty("id", id);
        file.addProperty("name", name);
        file.addProperty("url", "https://localhost:" + port + "/files/" + id + "/" + name);
        file.addProperty("size", (end < 0 ? text.length() : end) - m.end());
        file.addProperty("userId", userId);
        file.addProperty("fileType", name.matches("(?i).*\\.(mp4|mov|3gp|m3u8)$") ? 1 : 0);
        file.addProperty("liveType", c.qInt("liveType", 0));
        file.addProperty("shows", c.qInt("shows", 0));
        file.addProperty("status", 2);
        file.addProperty("title", c.q("title"));
        file.addProperty("cover", c.q("cover"));
        store.insert("files", file);
        return Reply.ok(file);
    }

    private Reply fileList(Call c) {
        JsonObject p = c.body.getAsJsonObject();
        Predicate<JsonObject> filter = r -> Store.str(p, "userId") != null && Store.str(p, "userId").equals(Store.str(r, "userId"))
                && Store.num(r, "shows") == Store.num(p, "shows") && Store.num(r, "status") == Store.num(p, "status")
                && Store.num(r, "liveType") == Store.num(p, "liveType")
                && (!p.has("types") || Store.num(r, "fileType") == Store.num(p, "types"));
        return page(Store.num(p, "pageNum"), Store.num(p, "pageSize"), store.find("files", filter), null);
    }

    private synchronized Reply registerPush(Call c) {
        JsonObject p = c.body.getAsJsonObject();
        if (Store.str(p, "id") == null || Store.str(p, "pushToken") == null) {
            return Reply.fail(400, "缺少设备或推送标识");
        }
        store.table("pushRegistrations").removeIf(r -> Store.str(p, "id").equals(Store.str(r, "id")));
        store.insert("pushRegistrations", p.deepCopy());
        return Reply.ok(null);
    }

    private Reply messages(Call c) {
        JsonObject p = c.body.getAsJsonObject();
        String userId = Store.str(p, "userId");
        int type = Store.num(p, "type");
        return page(Store.num(p, "pageNum"), Store.num(p, "pageSize"),
                store.find("messages", r -> userId != null && userId.equals(Store.str(r, "userId")) && Store.num(r, "type") == type),
                Comparator.comparingLong(r -> -r.get("createTime").getAsLong()));
    }

    private Reply readMessage(String id, String userId) {
        JsonObject message = store.byId("messages", id);
        if (message == null || !userId.equals(Store.str(message, "userId"))) {
            return Reply.fail(404, "消息不存在");
        }
        message.addProperty("readeType", 1);
        return Reply.ok(null);
    }

    private synchronized Reply certify(Call c, String userId) {
        String idCard = c.bodyString("idCard");
        if (c.bodyString("realName") == null || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return Reply.fail(400, "身份证号格式错误");
        }
        if (c.bodyString("front") == null || c.bodyString("reverseSide") == null) {
            return Reply.fail(400, "请上传身份证正反面");
        }
        JsonObject row = c.body.getAsJsonObject().deepCopy();
        row.addProperty("userId", userId);
        store.table("certs").removeIf(r -> userId.equals(Store.str(r, "userId")));
        store.insert("certs", row);
        return Reply.ok(null);
    }

    /** opinion 1 approves, any other value rejects; the signature is kept for the next approval. */
    private synchronized Reply approve(Call c, String userId) {
        JsonObject process = store.byId("processes", c.bodyString("processId"));
        if (process == null) {
            return Reply.fail(404, "流程不存在");
        }
        if (Store.num(process, "status") != 0) {
            return Reply.fail(205, "流程已审批");
        }
        if (c.bodyString("sign") == null) {
            return Reply.fail(400, "请先签名");
        }
        process.addProperty("status", "1".equals(c.bodyString("opinion")) ? 1 : 2);
        process.addProperty("content", c.bodyString("content"));
        process.addProperty("approver", userId);
        store.table("approvalSigns").removeIf(r -> userId.equals(Store.str(r, "userId")));
        JsonObject sign = new JsonObject();
        sign.addProperty("userId", userId);
        sign.addProperty("sign", c.bodyString("sign"));
        store.insert("approvalSigns", sign);
        return Reply.ok(null);
    }

    private synchronized Reply pdfData(Call c) {
        JsonObject p = c.body.getAsJsonObject();
        if (Store.str(p, "id") == null || Store.str(p, "data") == null) {
            return Reply.fail(400, "缺少文件数据");
        }
        store.table("pdfData").removeIf(r -> Store.str(p, "id").equals(Store.str(r, "id")));
        store.insert("pdfData", p.deepCopy());
        return Reply.ok(null);
    }
}
