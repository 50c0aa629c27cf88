/* Stand-in backend (test scope): endpoints of the live area: TV channels (domains) with their
 * stream authorization and daily programme guide, live activities (lists, upcoming, likes), live
 * room messages, red packets, match schedules and the goods of a live. Channel programmes are
 * seeded as a daily schedule ("HH:mm" start and end) and laid on the requested day. The live
 * room's socket (/ws/live?liveId=) is answered by the same server, whose host goes to the system
 * property "live.socket.host": a message sent to a room goes out on the sockets of that room, as
 * the JSON row the room reads. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class LiveArea implements Area {
    private Store store;
    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer s) {
        store = s.store;
        startSocket(s);
        s.route("GET", "live/api/domain/getDomainInfo", c -> found(store.byId("liveDomains", c.q("domainId"))));
        s.route("GET", "live/api/domain/getGroupDomain", this::groupDomains);
        s.route("POST", "live/api/domain/getOauth", this::oauth);
        s.route("GET", "live/api/program/getNewProgram", this::programs);
        s.route("GET", "live/api/program/getPlayableUrl", this::playableUrl);
        s.route("GET", "live/api/activity/getActivity", c -> found(store.byId("liveActivities", c.q("id"))));
        s.route("GET", "live/api/activity/live-schedules", this::schedules);
        s.route("GET", "live/api/activity/hlist", this::activityPage);
        s.route("GET", "live/api/activity/like", this::like);
        s.route("GET", "live/api/msg/v1/allDomainMsg", c -> messages(c, "domainId"));
        s.route("GET", "live/api/msg/all", c -> messages(c, "activityId"));
        s.route("POST", "mywebsocket/api/msg/v1/sendDomainMsg", c -> send(c, "domainId"));
        s.route("POST", "mywebsocket/api/msg/sendMsg", c -> send(c, "activityId"));
        s.route("GET", "luckbag/api/live/red-packet/activity/sync", this::redPacket);
        s.route("POST", "luckbag/api/live/red-packet/participation/participate", c -> participation(c, false));
        s.route("POST", "luckbag/api/live/red-packet/participation/complete", c -> participation(c, true));
        s.route("POST", "operatingtools/api/matchInfo/getListByIds", this::matches);
        s.route("GET", "shopclient/api/shopProduct/listByActivityId", this::products);
    }

    private static Reply found(JsonObject row) {
        return row == null ? Reply.fail(404, "不存在") : Reply.ok(row);
    }

    private JsonObject user(Call c) {
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        return session == null ? null : store.byId("users", Store.str(session, "userId"));
    }

    private Reply groupDomains(Call c) {
        boolean shownOnly = c.qInt("shows", 0) == 1;
        return Reply.ok(Store.array(store.find("liveDomains", d -> c.q("groupId").equals(Store.str(d, "groupId"))
                && (!shownOnly || Store.num(d, "shows") == 1))));
    }

    /** The pull key and referer of a channel, as the JSON text the app parses. */
    private Reply oauth(Call c) {
        JsonObject domain = store.byId("liveDomains", c.q("domainId"));
        if (domain == null) {
            return Reply.fail(404, "频道不存在");
        }
        if (c.q("sign") == null || c.q("sign").isEmpty() || c.q("version") == null) {
            return Reply.fail(403, "签名错误");
        }
        JsonObject check = new JsonObject();
        for (String key : new String[]{"pullKey", "refer", "accessKeyId", "accessKeySecret", "securityToken"}) {
            check.addProperty(key, Store.str(domain, key));
        }
        return Reply.ok(check.toString());
    }

    private static String streamUrl(JsonObject domain) {
        return com.google.gson.JsonParser.parseString(Store.str(domain, "pull")).getAsJsonObject().get("m3u8").getAsString();
    }

    private List<JsonObject> schedule(String domainId) {
        return store.find("livePrograms", p -> domainId.equals(Store.str(p, "domainId"))).stream()
                .sorted(Comparator.comparing(p -> Store.str(p, "time"))).collect(Collectors.toList());
    }

    private static long epochSecond(LocalDate day, String time) {
        return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The domain's programmes on the day "times" (yyyy-MM-dd): one Program of parallel lists. */
    private Reply programs(Call c) {
        JsonObject domain = store.byId("liveDomains", c.q("domainId"));
        if (domain == null) {
            return Reply.fail(404, "频道不存在");
        }
        LocalDate day = LocalDate.parse(c.q("times"));
        List<JsonObject> rows = schedule(domain.get("id").getAsString());
        JsonArray out = new JsonArray();
        if (!rows.isEmpty()) {
            JsonObject program = new JsonObject();
            program.addProperty("day", day.toString());
            JsonArray time = new JsonArray(), name = new JsonArray(), pull = new JsonArray(), start = new JsonArray(), end = new JsonArray();
            for (JsonObject row : rows) {
                time.add(Store.str(row, "time"));
                name.add(Store.str(row, "name"));
                pull.add(streamUrl(domain));
                start.add(String.valueOf(epochSecond(day, Store.str(row, "time"))));
                end.add(String.valueOf(epochSecond(day, Store.str(row, "end"))));
            }
            program.add("time", time);
            program.add("name", name);
            program.add("pullDomain", pull);
            program.add("startTimeStamp", start);
            program.add("endTimeStamp", end);
            out.add(program);
        }
        return Reply.ok(out);
    }

    /** The channel's stream with the programme on air now. */
    private Reply playableUrl(Call c) {
        JsonObject domain = store.byId("liveDomains", c.q("domainId"));
        if (domain == null) {
            return Reply.fail(404, "频道不存在");
        }
        LocalDate today = LocalDate.now();
        long now = System.currentTimeMillis() / 1000;
        String onAir = schedule(domain.get("id").getAsString()).stream()
                .filter(p -> epochSecond(today, Store.str(p, "time")) <= now && now < epochSecond(today, Store.str(p, "end")))
                .map(p -> Store.str(p, "name")).findFirst().orElse(Store.str(domain, "name"));
        JsonObject url = new JsonObject();
        url.addProperty("playableType", "live");
        url.addProperty("playableUrl", streamUrl(domain));
        url.addProperty("mediaType", "m3u8");
        url.addProperty("programName", onAir);
        return Reply.ok(url);
    }

    /** Upcoming activities (status 0), soonest first. */
    private Reply schedules(Call c) {
        String liveType = c.q("liveType");
        return Reply.ok(Store.array(store.find("liveActivities", a -> Store.num(a, "status") == 0
                && (liveType == null || liveType.equals(Store.str(a, "liveType")))).stream()
                .sorted(Comparator.comparingLong(a -> a.get("startTime").getAsLong())).collect(Collectors.toList())));
    }

    /** Activities, newest start first, filtered by liveType and status when given. */
    private Reply activityPage(Call c) {
        String liveType = c.q("liveType");
        String status = c.q("status");
        List<JsonObject> rows = store.find("liveActivities", a -> (liveType == null || liveType.equals(Store.str(a, "liveType")))
                && (status == null || status.equals(Store.str(a, "status")))).stream()
                .sorted(Comparator.comparingLong((JsonObject a) -> a.get("startTime").getAsLong()).reversed())
                .collect(Collectors.toList());
        return Reply.ok(page(rows, c.qInt("page", 1), c.qInt("size", 10)));
    }

    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonObject out = new JsonObject();
        int from = Math.min((page - 1) * size, rows.size());
        out.add("records", Store.array(rows.subList(from, Math.min(from + size, rows.size()))));
        out.addProperty("total", rows.size());
        out.addProperty("current", page);
        out.addProperty("size", size);
        return out;
    }

    private Reply like(Call c) {
        JsonObject live = store.byId("liveActivities", c.q("id"));
        if (live == null) {
            return Reply.fail(404, "直播不存在");
        }
        synchronized (store) {
            live.addProperty("likes", Store.num(live, "likes") + 1);
        }
        return Reply.ok(null);
    }

    /** The room's messages, {lt: [...]}, by time ("desc" newest first). */
    private Reply messages(Call c, String roomKey) {
        Comparator<JsonObject> byTime = Comparator.comparingLong(m -> m.get("createTime").getAsLong());
        List<JsonObject> rows = store.find("liveMessages", m -> c.q("id").equals(Store.str(m, roomKey))).stream()
                .sorted("desc".equals(c.q("asc")) ? byTime.reversed() : byTime).collect(Collectors.toList());
        JsonObject out = new JsonObject();
        out.add("lt", Store.array(rows));
        return Reply.ok(out);
    }

    private Reply send(Call c, String roomKey) {
        JsonObject user = user(c);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String room = c.bodyString("id");
        String content = c.bodyString("content");
        if (room == null || content == null || content.isEmpty()) {
            return Reply.fail(400, "内容不能为空");
        }
        JsonObject message = new JsonObject();
        message.addProperty(roomKey, room);
        message.addProperty("content", content);
        message.addProperty("userId", Store.str(user, "id"));
        message.addProperty("userName", Store.str(user, "name"));
        message.addProperty("type", 2);
        message.addProperty("createTime", System.currentTimeMillis());
        store.insert("liveMessages", message);
        sockets.forEach((socket, liveId) -> {
            if (liveId.equals(room)) {
                socket.send(message.toString());
            }
        });
        return Reply.ok(null);
    }

    private void startSocket(StandInServer s) {
        s.socket("/ws/live", c -> new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                sockets.put(socket, c.q("liveId"));
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                if ("ping".equals(bytes.utf8())) {
                    socket.send(ByteString.encodeUtf8("pong"));
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                sockets.remove(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                sockets.remove(socket);
            }
        });
        System.setProperty("live.socket.host", "localhost");
    }

    /** The room's red-packet activity with what the calling user has done in it. */
    private Reply redPacket(Call c) {
        JsonObject packet = store.first("redPackets", p -> c.q("liveRoomId").equals(Store.str(p, "liveRoomId")));
        if (packet == null) {
            return Reply.ok(null);
        }
        JsonObject out = packet.deepCopy();
        JsonObject user = user(c);
        JsonObject joined = user == null ? null : joinOf(Store.str(packet, "id"), Store.str(user, "id"));
        long now = System.currentTimeMillis();
        out.addProperty("bagVisible", packet.get("startTimeLong").getAsLong() <= now && now < packet.get("endTimeLong").getAsLong());
        out.addProperty("participated", joined != null);
        out.addProperty("taskCompleted", joined != null && joined.get("completed").getAsBoolean());
        out.addProperty("participatedAndCompleted", joined != null && joined.get("completed").getAsBoolean());
        return Reply.ok(out);
    }

    private JsonObject joinOf(String packetId, String userId) {
        return store.first("redPacketJoins", j -> packetId.equals(Store.str(j, "activityId")) && userId.equals(Store.str(j, "userId")));
    }

    /** Joins the red-packet activity (a task of type 0 is done at once), or marks its task done. */
    private Reply participation(Call c, boolean complete) {
        JsonObject user = user(c);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String packetId = c.bodyString("activityId");
        JsonObject packet = store.byId("redPackets", packetId);
        if (packet == null) {
            return Reply.fail(404, "活动不存在");
        }
        long now = System.currentTimeMillis();
        if (now < packet.get("startTimeLong").getAsLong() || now >= packet.get("endTimeLong").getAsLong()) {
            return Reply.fail(400, "活动未开始或已结束");
        }
        synchronized (store) {
            JsonObject joined = joinOf(packetId, Store.str(user, "id"));
            if (complete) {
                if (joined == null) {
                    return Reply.fail(400, "未参与活动");
                }
                joined.addProperty("completed", true);
            } else {
                if (joined != null) {
                    return Reply.fail(400, "已参与");
                }
                joined = new JsonObject();
                joined.addProperty("activityId", packetId);
                joined.addProperty("userId", Store.str(user, "id"));
                joined.addProperty("completed", Store.num(packet, "taskType") == 0);
                store.insert("redPacketJoins", joined);
            }
        }
        return Reply.ok(null);
    }

    /** Matches by id, in the order asked. */
    private Reply matches(Call c) {
        JsonArray out = new JsonArray();
        if (c.body.isJsonObject() && c.body.getAsJsonObject().has("ids")) {
            for (JsonElement id : c.body.getAsJsonObject().getAsJsonArray("ids")) {
                JsonObject match = store.byId("matches", id.getAsString());
                if (match != null) {
                    out.add(match);
                }
            }
        }
        return Reply.ok(out);
    }

    private Reply products(Call c) {
        List<JsonObject> rows = store.find("liveProducts", p -> c.q("activityId").equals(Store.str(p, "activityId")));
        return Reply.ok(page(rows, c.qInt("pageNum", 1), c.qInt("pageSize", 10)));
    }
}
