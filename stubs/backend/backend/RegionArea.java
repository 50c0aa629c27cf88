/* Stand-in backend (test scope): endpoints of the region, region-live, region-circle and circle
 * screens: the region tree, recommended and nearby regions, region-circle types and videos (by
 * region, type, user, review status; post, delete, review), region follows, live rooms and replays,
 * live subjects, global search, circle posts (list, post, like, collect, delete, comments), circles
 * and follows of circle users; an anchor's replays, replays by day, recommended anchors, live
 * previews (list, create, edit), live likes, a live subject's lives, the anchor shown at a page
 * position and the goods a live presents. The live rooms' socket (anchorMsg?jspCode=, the token)
 * knows the user only: a user is in the room last asked for with the user's token (live/api/live/
 * getOne). A line sent there is kept (roomChats) and relayed; joining counts a look, or gets the
 * ended frame when the room's live is not playing; a like relays the like count, a change of the
 * goods presented relays the goods. Frames go to every socket ({code, data: the row as text}), and
 * each room keeps its own. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class RegionArea implements Area {
    private Store store;
    /** token -> the live room the user is in; socket -> its token */
    private final Map<String, String> rooms = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> chats = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer s) {
        store = s.store;
        s.route("GET", "regionlive/api/region/list", c -> Reply.ok(Store.array(regions(c.q("keyword")))));
        s.route("GET", "regioncircle/api/video/page", this::videos);
        s.route("GET", "regioncircle/api/video/detail", c -> Reply.ok(store.byId("regionVideos", c.q("id"))));
        s.route("GET", "regioncircle/api/region/follow", this::followRegion);
        s.route("GET", "regionlive/api/live/getOne", c -> Reply.ok(store.byId("liveRooms", c.q("id"))));
        s.route("GET", "live/api/live/getOne", c -> {
            if (c.token != null) {
                rooms.put(c.token, c.q("id"));
            }
            return Reply.ok(store.byId("liveRooms", c.q("id")));
        });
        s.socket("mywebsocket/api/websocketmsg/anchorMsg", this::roomSocket);
        s.route("GET", "regionlive/api/log/look", this::lookReplay);
        s.route("GET", "regionlive/api/subject/detail", c -> Reply.ok(store.byId("liveSubjects", c.q("id"))));
        s.route("GET", "globalsearch/api/search/list", this::search);
        s.route("GET", "circle/api/theme/page", this::themes);
        s.route("GET", "circle/api/theme/detail", c -> Reply.ok(mine(c, store.byId("circleThemes", c.q("id")))));
        s.route("GET", "circle/api/circle/list", c -> Reply.ok(Store.array(store.table("circles"))));
        s.route("GET", "circle/api/circle/detail", c -> Reply.ok(store.byId("circles", c.q("id"))));

        s.route("GET", "regioncircle/api/region/commend", c -> Reply.ok(Store.array(regionCards(allRegions()))));
        s.route("GET", "regioncircle/api/region/nearby", this::nearby);
        s.route("GET", "regioncircle/api/type/list", c -> Reply.ok(Store.array(store.table("circleTypes"))));
        s.route("POST", "regioncircle/api/video/save", this::saveVideo);
        s.route("GET", "regioncircle/api/video/delete", c -> ownRow(c, "regionVideos", c.q("id"), v -> store.table("regionVideos").remove(v)));
        s.route("GET", "regioncircle/api/video/status", this::changeStatus);
        s.route("POST", "regioncircle/api/video/review", this::review);
        s.route("POST", "circle/api/theme/save", this::saveTheme);
        s.route("GET", "circle/api/theme/like", c -> signedIn(c, u -> themeFlag(c, "like", u)));
        s.route("GET", "circle/api/theme/collect", c -> signedIn(c, u -> themeFlag(c, "collect", u)));
        s.route("GET", "circle/api/theme/delete", c -> ownRow(c, "circleThemes", c.q("id"), t -> store.table("circleThemes").remove(t)));
        s.route("GET", "circle/api/user/follow", this::followUser);
        s.route("POST", "circle/api/comment/save", this::comment);
        s.route("GET", "circle/api/comment/page", this::comments);

        s.route("GET", "regionlive/api/log/list", c -> Reply.ok(page(replays(r -> c.q("anchorId").equals(Store.str(r, "anchorId"))),
                c.qInt("pageNum", 1), c.qInt("pageSize", 10))));
        s.route("GET", "regionlive/api/log/day", c -> Reply.ok(page(replays(r -> day(r).equals(c.q("startTime"))),
                c.qInt("pageNum", 1), c.qInt("pageSize", 10))));
        s.route("GET", "regionlive/api/log/timeline", this::timeline);
        s.route("GET", "regionlive/api/log/commend", this::commendAnchors);
        s.route("GET", "regionlive/api/preview/list", this::previews);
        s.route("GET", "regionlive/api/preview/save", this::savePreview);
        s.route("GET", "regionlive/api/live/like", this::likeLive);
        s.route("GET", "regionlive/api/subject/lives", this::subjectLives);
        s.route("POST", "live/api/anchor/list", this::anchors);
        s.route("POST", "live/api/live/changeGoods", c -> {
            JsonObject live = store.byId("liveRooms", c.bodyString("id"));
            if (live == null) {
                return Reply.fail(404, "直播不存在");
            }
            live.addProperty("speakShop", c.bodyString("speakShop"));
            // the room sees the goods presented (without an id when the anchor stops), by its anchor's id
            JsonElement goods = JsonParser.parseString(String.valueOf(c.bodyString("speakShop")));
            JsonObject shown = goods.isJsonObject() ? goods.getAsJsonObject() : new JsonObject();
            shown.addProperty("anchorId", Store.str(live, "id"));
            relay(311234, shown);
            return Reply.ok(null);
        });
        s.route("POST", "regionlive/api/anchor/getByPosition", c -> {
            JsonObject anchor = store.first("liveRooms", r -> Store.str(r, "positionId") != null && Store.str(r, "positionId").equals(c.bodyString("positionId")));
            return anchor == null ? Reply.fail(404, "暂无直播") : Reply.ok(anchor);
        });
    }

    /** Replays that pass the filter, newest first, each with its anchor. */
    private List<JsonObject> replays(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.find("replays", filter)) {
            JsonObject o = r.deepCopy();
            o.add("anchor", store.byId("liveRooms", Store.str(r, "anchorId")));
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject r) -> r.get("startTime").getAsLong()).reversed());
        return out;
    }

    private static final java.time.ZoneId ZONE = java.time.ZoneId.of("Asia/Shanghai");

    /** The day (yyyy-MM-dd, China time) a replay started. */
    private static String day(JsonObject replay) {
        return java.time.Instant.ofEpochMilli(replay.get("startTime").getAsLong()).atZone(ZONE).toLocalDate().toString();
    }

    /** Days with replays, newest first: {startTime day, weekNum 0 = Sunday, count, the first 4 logs}. */
    private Reply timeline(Call c) {
        java.util.Map<String, List<JsonObject>> days = new java.util.LinkedHashMap<>();
        for (JsonObject r : replays(r -> true)) {
            days.computeIfAbsent(day(r), k -> new ArrayList<>()).add(r);
        }
        List<JsonObject> groups = new ArrayList<>();
        days.forEach((d, logs) -> {
            JsonObject g = new JsonObject();
            g.addProperty("startTime", d);
            g.addProperty("weekNum", java.time.LocalDate.parse(d).getDayOfWeek().getValue() % 7);
            g.addProperty("count", logs.size());
            g.add("logs", Store.array(logs.subList(0, Math.min(4, logs.size()))));
            groups.add(g);
        });
        return Reply.ok(page(groups, c.qInt("pageNum", 1), c.qInt("pageSize", 3)));
    }

    /** Anchors that have replays, most watched latest replay first, each with that replay. */
    private Reply commendAnchors(Call c) {
        List<JsonObject> anchors = new ArrayList<>();
        for (JsonObject a : store.table("liveRooms")) {
            List<JsonObject> logs = replays(r -> Store.str(a, "id").equals(Store.str(r, "anchorId")));
            if (!logs.isEmpty()) {
                JsonObject o = a.deepCopy();
                o.add("lookBack", logs.get(0));
                anchors.add(o);
            }
        }
        anchors.sort(Comparator.comparingInt((JsonObject a) -> Store.num(a.getAsJsonObject("lookBack"), "lookNum")).reversed());
        return Reply.ok(page(anchors, c.qInt("pageNum", 1), c.qInt("pageSize", 10)));
    }

    /** Previews before (timeType 1, newest first) or after (2, soonest first) the given time. */
    private Reply previews(Call c) {
        Long date = c.q("date") == null ? null : millis(c.q("date"));
        boolean past = c.qInt("timeType", 2) == 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.find("previews", p -> (c.q("anchorId") == null || c.q("anchorId").equals(Store.str(p, "anchorId")))
                && (date == null || (p.get("startTime").getAsLong() < date) == past))) {
            JsonObject o = p.deepCopy();
            JsonObject anchor = store.byId("liveRooms", Store.str(p, "anchorId"));
            o.add("anchor", anchor);
            if (c.q("regionId") == null || (anchor != null && c.q("regionId").equals(Store.str(anchor, "regionId")))) {
                rows.add(o);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong((JsonObject p) -> p.get("startTime").getAsLong());
        rows.sort(past ? byTime.reversed() : byTime);
        if (c.q("pageNum") == null) {
            return Reply.ok(Store.array(rows));
        }
        JsonObject page = page(rows, c.qInt("pageNum", 1), c.qInt("pageSize", 3));
        return Reply.ok(page.get("records"));
    }

    /** A "yyyy-MM-dd HH:mm:ss" China time as epoch milliseconds. */
    private static long millis(String time) {
        return java.time.LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZONE).toInstant().toEpochMilli();
    }

    /** Creates a preview for an anchor (anchorId) or edits one (id): title and start time. */
    private Reply savePreview(Call c) {
        return signedIn(c, me -> {
            String title = c.q("title");
            if (title == null || title.trim().isEmpty() || c.q("startTime") == null) {
                return Reply.fail(400, "请填写标题和开始时间");
            }
            JsonObject row = c.q("id") == null ? new JsonObject() : store.byId("previews", c.q("id"));
            if (row == null) {
                return Reply.fail(404, "预告不存在");
            }
            if (c.q("id") == null) {
                row.addProperty("anchorId", c.q("anchorId"));
                store.insert("previews", row);
            }
            row.addProperty("title", title);
            row.addProperty("startTime", millis(c.q("startTime")));
            return Reply.ok(null);
        });
    }

    private Reply likeLive(Call c) {
        JsonObject anchor = store.first("liveRooms", a -> c.q("id") != null && c.q("id").equals(Store.str(a, "liveId")));
        if (anchor == null) {
            return Reply.fail(404, "直播不存在");
        }
        JsonObject live = anchor.getAsJsonObject("anchorLive");
        live.addProperty("likeNum", Store.num(live, "likeNum") + 1);
        relay(20113, live);
        return Reply.ok(null);
    }

    private void relay(int code, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", code);
        frame.addProperty("data", data.toString());
        chats.keySet().forEach(socket -> socket.send(frame.toString()));
    }

    private WebSocketListener roomSocket(Call c) {
        String token = String.valueOf(c.q("jspCode"));
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                chats.put(socket, token);
                JsonObject room = store.byId("liveRooms", rooms.get(token));
                if (room != null && Store.num(room, "playStatus") != 1) {
                    relay(23111, room);
                } else if (room != null && room.has("anchorLive")) {
                    JsonObject live = room.getAsJsonObject("anchorLive");
                    live.addProperty("lookNum", Store.num(live, "lookNum") + 1);
                    relay(20101, room);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject session = store.sessions.get(token);
                JsonObject user = session == null ? null : store.byId("users", Store.str(session, "userId"));
                String room = rooms.get(token);
                if (user == null || room == null || text.isEmpty()) {
                    return;
                }
                JsonObject line = new JsonObject();
                line.addProperty("activityId", room);
                line.addProperty("type", 2);
                line.addProperty("content", text);
                line.addProperty("userId", Store.str(user, "id"));
                line.addProperty("userName", Store.str(user, "name"));
                line.addProperty("createTime", System.currentTimeMillis());
                store.insert("roomChats", line);
                relay(20100, line);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                chats.remove(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                chats.remove(socket);
            }
        };
    }

    /** The lives of a subject: anchors (type 0) and replays (type 1). */
    private Reply subjectLives(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : store.find("subjectLives", i -> c.q("id").equals(Store.str(i, "subjectId")))) {
            JsonObject o = new JsonObject();
            o.addProperty("type", Store.num(item, "type"));
            o.add("anchor", store.byId("liveRooms", Store.str(item, "anchorId")));
            o.add("anchorLog", store.byId("replays", Store.str(item, "logId")));
            rows.add(o);
        }
        return Reply.ok(page(rows, c.qInt("pageNum", 1), c.qInt("pageSize", 20)));
    }

    /** The signed-in user's id (from the access token), or null. */
    private String me(Call c) {
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        return session == null ? null : session.get("userId").getAsString();
    }

    private Reply signedIn(Call c, Function<String, Reply> body) {
        String me = me(c);
        return me == null ? Reply.fail(401, "请先登录") : body.apply(me);
    }

    /** Runs change on the row when it belongs to the signed-in user. */
    private Reply ownRow(Call c, String table, String id, Consumer<JsonObject> change) {
        return signedIn(c, me -> {
            JsonObject row = store.byId(table, id);
            if (row == null) {
                return Reply.fail(404, "内容不存在");
            }
            if (!me.equals(Store.str(row, "userId"))) {
                return Reply.fail(403, "只能操作自己的内容");
            }
            change.accept(row);
            return Reply.ok(null);
        });
    }

    /** Top regions and their sub-regions, as one list. */
    /** Live rooms of the anchor type asked for (0 when a room has none), in the regions asked
     * for (a room of a community is in its street too). */
    private Reply anchors(Call c) {
        JsonObject b = c.body.getAsJsonObject();
        List<String> regions = new ArrayList<>();
        if (b.has("regionIds")) {
            b.getAsJsonArray("regionIds").forEach(e -> regions.add(e.getAsString()));
        }
        Predicate<JsonObject> filter = r -> (!b.has("anchorType") || b.get("anchorType").getAsInt() == Store.num(r, "anchorType"))
                && (regions.isEmpty() || regions.contains(Store.str(r, "regionId")) || allRegions().stream().anyMatch(
                        g -> Store.str(g, "id").equals(Store.str(r, "regionId")) && regions.contains(Store.str(g, "parentId"))));
        return Reply.ok(page(store.find("liveRooms", filter), b.has("pageNum") ? b.get("pageNum").getAsInt() : 1,
                b.has("pageSize") ? b.get("pageSize").getAsInt() : 10));
    }

    private List<JsonObject> allRegions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.table("regions")) {
            out.add(r);
            if (r.has("children")) {
                r.getAsJsonArray("children").forEach(e -> out.add(e.getAsJsonObject()));
            }
        }
        return out;
    }

    /** Regions that have approved videos, each with its latest three and its follow state. */
    private List<JsonObject> regionCards(List<JsonObject> regions) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : regions) {
            String id = Store.str(r, "id");
            List<JsonObject> videos = store.find("regionVideos", v -> id.equals(Store.str(v, "regionId")) && Store.num(v, "status") == 1);
            if (videos.isEmpty()) {
                continue;
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", id);
            card.addProperty("name", Store.str(r, "regionName"));
            card.addProperty("photo", Store.str(r, "photo"));
            card.addProperty("followNum", Store.num(r, "followNum"));
            card.addProperty("likes", videos.stream().mapToInt(v -> Store.num(v, "likes")).sum());
            card.addProperty("follow", Store.num(r, "follow"));
            card.add("list", Store.array(videos.subList(0, Math.min(3, videos.size()))));
            out.add(card);
        }
        return out;
    }

    /** The num regions nearest to lat/lng (regions without a position come last). */
    private Reply nearby(Call c) {
        double lat = Double.parseDouble(c.q("lat"));
        double lng = Double.parseDouble(c.q("lng"));
        List<JsonObject> regions = allRegions();
        regions.sort(Comparator.comparingDouble(r -> r.has("lat")
                ? Math.hypot(r.get("lat").getAsDouble() - lat, r.get("lng").getAsDouble() - lng) : Double.MAX_VALUE));
        List<JsonObject> cards = regionCards(regions);
        return Reply.ok(Store.array(cards.subList(0, Math.min(c.qInt("num", 5), cards.size()))));
    }

    /** A new video waits for review (status 0). */
    private Reply saveVideo(Call c) {
        return signedIn(c, me -> {
            String title = c.bodyString("title");
            String video = c.bodyString("video");
            if (title == null || title.isEmpty() || video == null) {
                return Reply.fail(400, "标题和视频不能为空");
            }
            JsonObject row = c.body.getAsJsonObject().deepCopy();
            row.addProperty("divcol", store.newId());
            row.addProperty("userId", me);
            row.addProperty("userName", Store.str(store.byId("users", me), "name"));
            row.addProperty("status", 0);
            row.addProperty("likes", 0);
            row.addProperty("comment", 0);
            store.insert("regionVideos", row);
            return Reply.ok(row);
        });
    }

    /** A reviewer moves a video to another review status (0 waiting, 1 passed, 2 turned down). */
    private Reply changeStatus(Call c) {
        return signedIn(c, me -> {
            JsonObject video = store.byId("regionVideos", c.q("id"));
            if (video == null) {
                return Reply.fail(404, "内容不存在");
            }
            video.addProperty("status", c.qInt("status", 0));
            return Reply.ok(null);
        });
    }

    /** status 1 passes a waiting video, 2 turns it down with the given reasons. */
    private Reply review(Call c) {
        return signedIn(c, me -> {
            JsonObject video = store.byId("regionVideos", c.bodyString("id"));
            if (video == null) {
                return Reply.fail(404, "内容不存在");
            }
            if (Store.num(video, "status") != 0) {
                return Reply.fail(400, "该内容已审核");
            }
            video.addProperty("status", Integer.parseInt(c.bodyString("status")));
            video.add("types", c.body.getAsJsonObject().get("types"));
            return Reply.ok(null);
        });
    }

    private Reply saveTheme(Call c) {
        return signedIn(c, me -> {
            JsonObject circle = store.byId("circles", c.bodyString("circleId"));
            if (circle == null) {
                return Reply.fail(404, "圈子不存在");
            }
            String content = c.bodyString("content");
            String img = c.bodyString("img");
            if ((content == null || content.isEmpty()) && (img == null || img.isEmpty())) {
                return Reply.fail(400, "请输入内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("divcol", store.newId());
            row.addProperty("circleId", Store.str(circle, "id"));
            row.addProperty("circleName", Store.str(circle, "name"));
            row.addProperty("type", c.bodyString("type"));
            row.addProperty("content", content);
            row.addProperty("img", img);
            JsonArray images = new JsonArray();
            if (img != null && !img.isEmpty()) {
                for (String i : img.split(",")) {
                    images.add(i);
                }
            }
            row.add("imgBean", images);
            row.addProperty("userId", me);
            row.addProperty("userName", Store.str(store.byId("users", me), "name"));
            row.addProperty("createTime", System.currentTimeMillis());
            store.insert("circleThemes", row);
            return Reply.ok(row);
        });
    }

    /** Sets (query like/collect true) or clears the user's like or collect mark on a post; likes are counted. */
    private Reply themeFlag(Call c, String action, String me) {
        JsonObject theme = store.byId("circleThemes", c.q("id"));
        if (theme == null) {
            return Reply.fail(404, "内容不存在");
        }
        boolean on = Boolean.parseBoolean(c.q(action));
        JsonArray by = theme.has(action + "By") ? theme.getAsJsonArray(action + "By") : new JsonArray();
        if (on != by.contains(new JsonPrimitive(me))) {
            if (on) {
                by.add(me);
            } else {
                by.remove(new JsonPrimitive(me));
            }
            theme.add(action + "By", by);
            if (action.equals("like")) {
                theme.addProperty("likes", Store.num(theme, "likes") + (on ? 1 : -1));
            }
        }
        return Reply.ok(null);
    }

    private Reply followUser(Call c) {
        return signedIn(c, me -> {
            String target = c.q("userId");
            if (store.byId("users", target) == null) {
                return Reply.fail(404, "用户不存在");
            }
            store.table("follows").removeIf(f -> me.equals(Store.str(f, "from")) && target.equals(Store.str(f, "to")));
            if (Boolean.parseBoolean(c.q("follow"))) {
                JsonObject f = new JsonObject();
                f.addProperty("from", me);
                f.addProperty("to", target);
                store.insert("follows", f);
            }
            return Reply.ok(null);
        });
    }

    /** A comment on a post, or a reply to one of its comments (parentId); answers the post. */
    private Reply comment(Call c) {
        return signedIn(c, me -> {
            JsonObject theme = store.byId("circleThemes", c.bodyString("themeId"));
            String content = c.bodyString("content");
            if (theme == null) {
                return Reply.fail(404, "内容不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail(400, "评论不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("themeId", Store.str(theme, "id"));
            row.addProperty("parentId", c.bodyString("parentId"));
            row.addProperty("content", content);
            row.addProperty("userId", me);
            row.addProperty("userName", Store.str(store.byId("users", me), "name"));
            row.addProperty("createTime", System.currentTimeMillis());
            store.insert("circleComments", row);
            theme.addProperty("comment", Store.num(theme, "comment") + 1);
            return Reply.ok(theme);
        });
    }

    /** Top-level comments of a post (no parentId) or the replies to one comment, oldest first. */
    private Reply comments(Call c) {
        String theme = c.q("themeId");
        String parent = c.q("parentId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.find("circleComments", m -> theme.equals(Store.str(m, "themeId"))
                && (parent == null ? Store.str(m, "parentId") == null : parent.equals(Store.str(m, "parentId"))))) {
            JsonObject o = m.deepCopy();
            String id = Store.str(m, "id");
            o.addProperty("childNum", store.find("circleComments", r -> id.equals(Store.str(r, "parentId"))).size());
            rows.add(o);
        }
        return Reply.ok(page(rows, c.qInt("pageNum", 1), c.qInt("pageSize", 10)));
    }

    /** Top regions with their sub-regions; a keyword keeps the regions whose name contains it. */
    private List<JsonObject> regions(String keyword) {
        if (keyword != null && !keyword.isEmpty()) {
            return store.find("regions", r -> Store.str(r, "regionName").contains(keyword));
        }
        return store.find("regions", r -> Store.str(r, "parentId") == null);
    }

    private Reply videos(Call c) {
        String region = c.q("regionId");
        String type = c.q("typeId");
        String user = c.q("userId");
        String status = c.q("status");
        Predicate<JsonObject> filter = v -> (region == null || region.equals(Store.str(v, "regionId")))
                && (type == null || type.equals(Store.str(v, "typeId")))
                && (user == null || user.equals(Store.str(v, "userId")))
                && (status == null ? Store.num(v, "status") == 1 : status.equals(Store.str(v, "status")));
        return Reply.ok(page(store.find("regionVideos", filter), c.qInt("pageNum", 1), c.qInt("pageSize", 10)));
    }

    private Reply followRegion(Call c) {
        JsonObject region = allRegions().stream().filter(r -> Store.str(r, "id").equals(c.q("regionId"))).findFirst().orElse(null);
        if (region == null) {
            return Reply.fail(404, "圈子不存在");
        }
        region.addProperty("follow", 1);
        return Reply.ok(null);
    }

    private Reply lookReplay(Call c) {
        JsonObject replay = store.byId("replays", c.q("id"));
        if (replay == null) {
            return Reply.fail(404, "回看不存在");
        }
        replay.addProperty("lookNum", Store.num(replay, "lookNum") + 1);
        return Reply.ok(replay);
    }

    /** Hits of one type whose title contains the text; pages count from 0. */
    private Reply search(Call c) {
        String text = c.q("text") == null ? "" : c.q("text");
        int type = c.qInt("type", 0);
        List<JsonObject> hits = store.find("searchIndex", h -> Store.num(h, "type") == type && Store.str(h, "objTitle").contains(text));
        return Reply.ok(page(hits, c.qInt("pageNum", 0) + 1, c.qInt("pageSize", 10)));
    }

    private Reply themes(Call c) {
        String circle = c.q("circleId");
        String types = c.q("types");
        // the "follow" list holds the posts of the users the signed-in user follows
        String me = "follow".equals(c.q("listType")) ? String.valueOf(me(c)) : null;
        Predicate<JsonObject> filter = t -> (circle == null || circle.equals(Store.str(t, "circleId")))
                && (types == null || types.contains(Store.str(t, "type")))
                && (me == null || store.first("follows", f -> me.equals(Store.str(f, "from")) && Store.str(t, "userId").equals(Store.str(f, "to"))) != null);
        List<JsonObject> rows = new ArrayList<>();
        store.find("circleThemes", filter).forEach(t -> rows.add(mine(c, t)));
        return Reply.ok(page(rows, c.qInt("pageNum", 1), c.qInt("pageSize", 10)));
    }

    /** A copy of a post with the signed-in user's like and collect marks (myLike, collection). */
    private JsonObject mine(Call c, JsonObject theme) {
        if (theme == null) {
            return null;
        }
        JsonObject o = theme.deepCopy();
        JsonPrimitive me = new JsonPrimitive(String.valueOf(me(c)));
        o.addProperty("myLike", theme.has("likeBy") && theme.getAsJsonArray("likeBy").contains(me) ? 1 : 0);
        o.addProperty("collection", theme.has("collectBy") && theme.getAsJsonArray("collectBy").contains(me) ? 1 : 0);
        return o;
    }

    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        int from = Math.min((page - 1) * size, rows.size());
        JsonObject o = new JsonObject();
        o.add("records", Store.array(rows.subList(from, Math.min(from + size, rows.size()))));
        o.addProperty("total", rows.size());
        o.addProperty("size", size);
        o.addProperty("current", page);
        return o;
    }
}
