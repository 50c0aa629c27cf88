/* Stand-in backend (test scope): endpoints of the conference, video-meeting and grid areas: the
 * organisation tree and user search, conferences (list, save, detail, chat, watch records,
 * sign-in), video meetings (my meetings, create/invite, join, members, answer, end, rename,
 * delete, member management, RTC credentials) and the grid (party activities, patrol points, user
 * role, call rooms). Lists page for real; what the app posts is stored. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;

public class ConferenceArea implements Area {
    private static final String MEETING = "lnoa/api/video/meeting/";
    private static final String ROOM = "conversation/api/new/live/room/";
    private Store store;

    @Override
    public void register(StandInServer s) {
        store = s.store;
        s.route("GET", "lnoa/api/department/getTop", this::topDepartments);
        s.route("GET", "lnoa/api/department/getMyDepartmentUser", c -> Reply.ok(Store.array(staffOf(c.q("departmentId")))));
        s.route("POST", "lnoa/api/user/info/list", this::searchUsers);

        s.route("POST", "lnoa/api/meetings/list", c -> withUser(c, u -> page(c, conferencesOf(u))));
        s.route("POST", "lnoa/api/meetings/save", c -> withUser(c, u -> saveConference(c, u)));
        s.route("GET", "lnoa/api/meetings/one", c -> withUser(c, u -> conference(c.q("id"), u)));
        s.route("POST", "lnoa/api/meetings/chageMeetingsUser", c -> withUser(c, u -> joinConference(c.q("id"), u)));
        s.route("POST", "lnoa/api/msg/list", this::messages);
        s.route("POST", "lnoa/api/msg/send", c -> withUser(c, u -> sendMessage(c, u)));
        s.route("GET", "lnoa/api/meet/record/watch", c -> withUser(c, u -> openWatch(c.q("meetId"), u)));
        s.route("POST", "lnoa/api/meet/record/heart", c -> withUser(c, u -> watchEvent(c, "heart")));
        s.route("POST", "lnoa/api/meet/record/pause", c -> withUser(c, u -> watchEvent(c, "pause")));
        s.route("POST", "lnoa/api/signininfo/signin", c -> withUser(c, u -> signIn(c.q("id"), u)));

        s.route("POST", MEETING + "getMyMeeting", c -> withUser(c, u -> page(c, meetingsOf(u))));
        s.route("POST", MEETING + "invitation", c -> withUser(c, u -> invite(c, u)));
        s.route("POST", MEETING + "updateMeeting", c -> withUser(c, u -> ownMeeting(c.bodyString("id"), u, m -> {
            m.addProperty("title", c.bodyString("title"));
            return Reply.ok(null);
        })));
        s.route("POST", MEETING + "delete", c -> withUser(c, u -> ownMeeting(c.bodyString("id"), u, m -> {
            store.table("meetings").remove(m);
            return Reply.ok(null);
        })));
        s.route("GET", MEETING + "getMeetingUser/", c -> withUser(c, u -> meeting(param(c, 0), m -> Reply.ok(members(m)))));
        s.route("GET", MEETING + "join/", c -> withUser(c, u -> join(param(c, 0), c.qInt("status", 1), u)));
        s.route("POST", MEETING + "chageAnswer/", c -> withUser(c, u -> meeting(param(c, 0), m -> {
            setMember(m, param(c, 1), "answered", 1);
            return Reply.ok(null);
        })));
        s.route("POST", MEETING + "endMeeting/", c -> withUser(c, u -> ownMeeting(param(c, 0), u, m -> {
            m.addProperty("status", 2);
            m.addProperty("endTime", System.currentTimeMillis());
            return Reply.ok(null);
        })));
        s.route("POST", MEETING + "invitationOne", c -> withUser(c, u -> meeting(c.bodyString("id"), m -> {
            addMember(m, c.bodyString("userId"));
            return Reply.ok(null);
        })));
        s.route("POST", MEETING + "invitationAll", c -> withUser(c, u -> meeting(c.bodyString("id"), m -> {
            for (String id : strings(c.body.getAsJsonObject().get("users"))) {
                addMember(m, id);
            }
            return Reply.ok(null);
        })));
        s.route("POST", MEETING + "mute", c -> withUser(c, u -> meeting(c.bodyString("meetingId"), m -> mute(c, m))));
        s.route("POST", MEETING + "orders/", c -> withUser(c, u -> memberFlag(c, "orders", c.qInt("status", 0) == 1 ? -99 : 0)));
        s.route("POST", MEETING + "lookUser/", c -> withUser(c, u -> meeting(param(c, 0), m -> {
            m.addProperty("nowLookUserId", c.qInt("status", 0) == 1 ? param(c, 1) : "");
            return Reply.ok(null);
        })));
        s.route("POST", MEETING + "setAdmin/", c -> withUser(c, u -> ownMeeting(param(c, 0), u, m -> {
            m.addProperty("userId", param(c, 1));
            return Reply.ok(null);
        })));
        s.route("POST", MEETING + "remove/", c -> withUser(c, u -> ownMeeting(param(c, 0), u, m -> {
            JsonArray members = m.getAsJsonArray("members");
            for (int i = members.size() - 1; i >= 0; i--) {
                if (members.get(i).getAsString().equals(param(c, 1))) {
                    members.remove(i);
                }
            }
            return Reply.ok(null);
        })));

        s.route("POST", "smartcity/api/partyActivity/list", this::smartArts);
        s.route("POST", "smartcity/api/patrol/save", c -> withUser(c, u -> savePoints(u, List.of(c.body))));
        s.route("POST", "smartcity/api/patrol/saveArrays", c -> withUser(c, u -> savePoints(u, c.body.getAsJsonArray().asList())));
        s.route("GET", "smartcity/api/user/role/getUserRole", c -> withUser(c, u -> {
            JsonObject role = store.first("userRoles", r -> Store.str(u, "id").equals(Store.str(r, "userId")));
            JsonObject out = new JsonObject();
            out.addProperty("type", role == null ? 0 : Store.num(role, "type"));
            return Reply.ok(out);
        }));
        s.route("POST", ROOM + "list", c -> withUser(c, u -> page(c, roomsOf(u))));
        s.route("GET", ROOM + "getOneMsg/", c -> withUser(c, u -> room(param(c, 0), param(c, 1), u)));
        s.route("POST", ROOM + "updateCall", c -> withUser(c, u -> updateCall(c, u)));
        s.route("POST", ROOM + "updateLocation", c -> withUser(c, u -> {
            JsonObject row = c.body.getAsJsonObject().deepCopy();
            row.addProperty("userId", Store.str(u, "id"));
            row.addProperty("time", System.currentTimeMillis());
            store.insert("roomLocations", row);
            return Reply.ok(null);
        }));
    }

    // ---------------------------------------------------------------- common

    private Reply withUser(Call c, Function<JsonObject, Reply> body) {
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        JsonObject user = session == null ? null : store.byId("users", session.get("userId").getAsString());
        return user == null ? Reply.fail(401, "请先登录") : body.apply(user);
    }

    /** The index-th path segment after the route's prefix (path parameters). */
    private static String param(Call c, int index) {
        String[] parts = c.path.split("/");
        int base = c.path.startsWith(ROOM) ? 6 : 5;
        return parts.length > base + index ? parts[base + index] : null;
    }

    /** One page of rows as {records, total, current, size}; pageNum and pageSize come in the body. */
    private static Reply page(Call c, List<JsonObject> rows) {
        int num = Math.max(1, intOf(c.body, "pageNum", 1));
        int size = Math.max(1, intOf(c.body, "pageSize", 10));
        JsonObject page = new JsonObject();
        int from = Math.min(rows.size(), (num - 1) * size);
        page.add("records", Store.array(rows.subList(from, Math.min(rows.size(), from + size))));
        page.addProperty("total", rows.size());
        page.addProperty("current", num);
        page.addProperty("size", size);
        return Reply.ok(page);
    }

    private static int intOf(JsonElement body, String key, int fallback) {
        return body.isJsonObject() && body.getAsJsonObject().has(key) && !body.getAsJsonObject().get(key).isJsonNull()
                ? body.getAsJsonObject().get(key).getAsInt() : fallback;
    }

    private static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            array.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    private static boolean contains(JsonObject row, String key, String value) {
        return strings(row.get(key)).contains(value);
    }

    // ---------------------------------------------------------------- organisation

    private Reply topDepartments(Call c) {
        String name = c.q("name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : store.table("departments")) {
            // without a keyword: the departments under "id" (the top ones without it); with one:
            // every department whose name has it
            boolean match = name == null || name.isEmpty() ? Objects.equals(c.q("id"), Store.str(d, "parentId")) : Store.str(d, "name").contains(name);
            if (match) {
                rows.add(orgItem(d));
            }
        }
        return Reply.ok(Store.array(rows));
    }

    private JsonObject orgItem(JsonObject d) {
        String id = Store.str(d, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", Store.str(d, "name"));
        o.addProperty("photo", Store.str(d, "photo"));
        o.addProperty("haveChile", !store.find("departments", x -> id.equals(Store.str(x, "parentId"))).isEmpty());
        o.addProperty("num", staffUnder(id).size());
        return o;
    }

    private List<JsonObject> staffUnder(String departmentId) {
        List<JsonObject> out = new ArrayList<>(staffOf(departmentId));
        for (JsonObject sub : store.find("departments", x -> departmentId.equals(Store.str(x, "parentId")))) {
            out.addAll(staffUnder(Store.str(sub, "id")));
        }
        return out;
    }

    private List<JsonObject> staffOf(String departmentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.find("staff", x -> departmentId != null && departmentId.equals(Store.str(x, "departmentId")))) {
            out.add(userItem(s));
        }
        return out;
    }

    private JsonObject userItem(JsonObject staff) {
        JsonObject user = store.byId("users", Store.str(staff, "id"));
        JsonObject department = store.byId("departments", Store.str(staff, "departmentId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(staff, "id"));
        o.addProperty("name", user == null ? null : Store.str(user, "name"));
        o.addProperty("realName", Store.str(staff, "realName"));
        o.addProperty("photo", user == null ? null : Store.str(user, "photo"));
        o.addProperty("departmentId", Store.str(staff, "departmentId"));
        o.addProperty("departmentName", department == null ? null : Store.str(department, "name"));
        return o;
    }

    private String realName(String userId) {
        JsonObject staff = store.byId("staff", userId);
        JsonObject user = store.byId("users", userId);
        return staff != null ? Store.str(staff, "realName") : user == null ? null : Store.str(user, "name");
    }

    private Reply searchUsers(Call c) {
        String key = c.bodyString("realName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : store.table("staff")) {
            if (key == null || Store.str(s, "realName").contains(key)) {
                rows.add(userItem(s));
            }
        }
        return page(c, rows);
    }

    // ---------------------------------------------------------------- conferences

    private List<JsonObject> conferencesOf(JsonObject user) {
        String uid = Store.str(user, "id");
        List<JsonObject> rows = store.find("conferences", r -> uid.equals(Store.str(r, "userId")) || contains(r, "userIds", uid));
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.has("createTime") ? r.get("createTime").getAsLong() : 0).reversed());
        return rows;
    }

    private Reply saveConference(Call c, JsonObject user) {
        String name = c.bodyString("name");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(400, "会议名称不能为空");
        }
        JsonObject row = c.bodyString("id") == null ? null : store.byId("conferences", c.bodyString("id"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("status", 0);
            row.addProperty("userId", Store.str(user, "id"));
            row.addProperty("userName", Store.str(user, "name"));
            row.addProperty("lookNum", 0);
            row.addProperty("liveNum", 0);
            row.addProperty("commentType", 0);
            row.addProperty("createTime", System.currentTimeMillis());
            store.insert("conferences", row);
            // The playback address is a localhost path built from the new row's id. It points at
            // no stream.
            row.addProperty("url", "https://localhost/live/" + Store.str(row, "id") + ".wav");
        }
        row.addProperty("name", name.trim());
        row.addProperty("backType", intOf(c.body, "backType", 0));
        JsonArray users = new JsonArray();
        users.add(Store.str(user, "id"));
        for (String id : strings(c.body.getAsJsonObject().get("userIds"))) {
            if (!strings(users).contains(id)) {
                users.add(id);
            }
        }
        // a chosen department brings everyone under it
        for (String dep : strings(c.body.getAsJsonObject().get("meetingsIds"))) {
            for (JsonObject s : staffUnder(dep)) {
                if (!strings(users).contains(Store.str(s, "id"))) {
                    users.add(Store.str(s, "id"));
                }
            }
        }
        row.add("userIds", users);
        row.add("meetingsIds", c.body.getAsJsonObject().has("meetingsIds") ? c.body.getAsJsonObject().get("meetingsIds") : new JsonArray());
        return Reply.ok(row);
    }

    private Reply conference(String id, JsonObject user) {
        JsonObject row = store.byId("conferences", id);
        if (row == null) {
            return Reply.fail(404, "会议不存在");
        }
        JsonObject out = row.deepCopy();
        out.remove("signs");
        if (row.has("signinInfo")) {
            out.addProperty("signinInfoType", contains(row, "signs", Store.str(user, "id")) ? 1 : 0);
        }
        return Reply.ok(out);
    }

    private Reply joinConference(String id, JsonObject user) {
        JsonObject row = store.byId("conferences", id);
        if (row == null) {
            return Reply.fail(404, "会议不存在");
        }
        if (!contains(row, "viewers", Store.str(user, "id"))) {
            JsonArray viewers = row.has("viewers") ? row.getAsJsonArray("viewers") : new JsonArray();
            viewers.add(Store.str(user, "id"));
            row.add("viewers", viewers);
            row.addProperty("lookNum", Store.num(row, "lookNum") + 1);
        }
        return Reply.ok(null);
    }

    private Reply messages(Call c) {
        String activity = c.bodyString("activityId");
        String before = c.bodyString("endTimeString");
        List<JsonObject> rows = store.find("conferenceMessages", m -> activity != null && activity.equals(Store.str(m, "activityId"))
                && (before == null || Store.str(m, "createTime").compareTo(before) <= 0));
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject m) -> Store.str(m, "createTime"));
        rows.sort("desc".equals(c.bodyString("orders")) ? byTime.reversed() : byTime);
        // the sender's own messages come back as type 2
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        String me = session == null ? null : session.get("userId").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : rows) {
            JsonObject copy = m.deepCopy();
            if (Store.num(m, "type") == 1 && me != null && me.equals(Store.str(m, "userId"))) {
                copy.addProperty("type", 2);
            }
            out.add(copy);
        }
        return page(c, out);
    }

    private Reply sendMessage(Call c, JsonObject user) {
        String content = c.bodyString("content");
        JsonObject conference = store.byId("conferences", c.bodyString("activityId"));
        if (conference == null) {
            return Reply.fail(404, "会议不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(400, "消息不能为空");
        }
        if (Store.num(conference, "commentType") == 1) {
            return Reply.fail(403, "当前会议已禁言");
        }
        JsonObject m = new JsonObject();
        m.addProperty("activityId", Store.str(conference, "id"));
        m.addProperty("type", 1);
        m.addProperty("contentType", 0);
        m.addProperty("content", content);
        m.addProperty("userId", Store.str(user, "id"));
        m.addProperty("userName", Store.str(user, "name"));
        m.addProperty("userPhoto", Store.str(user, "photo"));
        m.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        store.insert("conferenceMessages", m);
        return Reply.ok(null);
    }

    private Reply openWatch(String meetId, JsonObject user) {
        if (store.byId("conferences", meetId) == null) {
            return Reply.fail(404, "会议不存在");
        }
        JsonObject record = new JsonObject();
        record.addProperty("meetId", meetId);
        record.addProperty("userId", Store.str(user, "id"));
        record.addProperty("startTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        store.insert("watchRecords", record);
        record.addProperty("recordId", Store.str(record, "id"));
        return Reply.ok(record);
    }

    private Reply watchEvent(Call c, String kind) {
        JsonObject record = store.byId("watchRecords", c.bodyString("recordId"));
        if (record == null) {
            return Reply.fail(404, "观看记录不存在");
        }
        record.addProperty(kind + "Time", System.currentTimeMillis());
        record.addProperty(kind + "Count", Store.num(record, kind + "Count") + 1);
        return Reply.ok(record);
    }

    private Reply signIn(String id, JsonObject user) {
        JsonObject row = store.byId("conferences", id);
        if (row == null || !row.has("signinInfo")) {
            return Reply.fail(404, "当前没有签到");
        }
        if (contains(row, "signs", Store.str(user, "id"))) {
            return Reply.fail(400, "您已签到");
        }
        JsonArray signs = row.has("signs") ? row.getAsJsonArray("signs") : new JsonArray();
        signs.add(Store.str(user, "id"));
        row.add("signs", signs);
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- video meetings

    private List<JsonObject> meetingsOf(JsonObject user) {
        String uid = Store.str(user, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.find("meetings", r -> uid.equals(Store.str(r, "userId")) || contains(r, "members", uid))) {
            rows.add(meetingItem(m, uid));
        }
        // running meetings first, then the newest
        rows.sort(Comparator.comparingInt((JsonObject r) -> Store.num(r, "status") == 1 ? 0 : 1)
                .thenComparing(Comparator.comparingLong((JsonObject r) -> r.get("startTime").getAsLong()).reversed()));
        return rows;
    }

    private JsonObject meetingItem(JsonObject m, String uid) {
        JsonObject o = m.deepCopy();
        o.remove("members");
        o.remove("attended");
        o.remove("answered");
        o.remove("muted");
        o.remove("orders");
        o.addProperty("layoutType", Store.num(m, "status") == 1 ? 1 : 0);
        o.addProperty("num", strings(m.get("members")).size());
        o.addProperty("userNum", strings(m.get("attended")).size());
        o.addProperty("homeowner", uid.equals(Store.str(m, "userId")) ? 1 : 0);
        o.addProperty("muteType", contains(m, "muted", uid) ? 1 : 0);
        o.addProperty("msg", rtcAuth(uid));
        return o;
    }

    /** DingRTC join credentials of one user (what the RTC console would sign). */
    private static String rtcAuth(String uid) {
        JsonObject auth = new JsonObject();
        auth.addProperty("appId", "stand-in-rtc");
        auth.addProperty("userId", uid);
        // The join token is a fresh random UUID on every call, with a fixed app id. A token signed
        // by the RTC console is derived from the app's secret, so no RTC service would accept this
        // one.
        auth.addProperty("token", UUID.randomUUID().toString());
        JsonArray gslb = new JsonArray();
        // The scheduling server list names only localhost. A device following it reaches no real
        // RTC scheduling service.
        gslb.add("https://localhost/gslb");
        auth.add("gslbServer", gslb);
        return auth.toString();
    }

    private Reply meeting(String id, Function<JsonObject, Reply> body) {
        JsonObject m = store.byId("meetings", id);
        return m == null ? Reply.fail(404, "会议不存在") : body.apply(m);
    }

    private Reply ownMeeting(String id, JsonObject user, Function<JsonObject, Reply> body) {
        return meeting(id, m -> Store.str(user, "id").equals(Store.str(m, "userId")) ? body.apply(m) : Reply.fail(403, "仅主持人可操作"));
    }

    private static void addMember(JsonObject m, String userId) {
        if (userId != null && !contains(m, "members", userId)) {
            m.getAsJsonArray("members").add(userId);
        }
    }

    private static void setMember(JsonObject m, String userId, String key, int on) {
        JsonArray list = m.has(key) ? m.getAsJsonArray(key) : new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsString().equals(userId)) {
                list.remove(i);
            }
        }
        if (on == 1) {
            list.add(userId);
        }
        m.add(key, list);
    }

    private JsonArray members(JsonObject m) {
        JsonArray out = new JsonArray();
        for (String uid : strings(m.get("members"))) {
            JsonObject user = store.byId("users", uid);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(m, "id") + "-" + uid);
            o.addProperty("meetingId", Store.str(m, "id"));
            o.addProperty("userId", uid);
            // 1 in the meeting, 2 left, 0 not answered
            o.addProperty("status", contains(m, "inMeeting", uid) ? 1 : contains(m, "attended", uid) ? 2 : 0);
            o.addProperty("muteType", contains(m, "muted", uid) ? 1 : 0);
            o.addProperty("adminMuteType", Store.num(m, "allMuteType"));
            o.addProperty("orders", contains(m, "orders", uid) ? -99 : 0);
            o.addProperty("lookType", uid.equals(Store.str(m, "nowLookUserId")) ? 1 : 0);
            o.addProperty("homeowner", uid.equals(Store.str(m, "userId")) ? 1 : 0);
            o.addProperty("realName", realName(uid));
            o.addProperty("name", user == null ? null : Store.str(user, "name"));
            o.addProperty("photo", user == null ? null : Store.str(user, "photo"));
            out.add(o);
        }
        return out;
    }

    private Reply invite(Call c, JsonObject user) {
        String uid = Store.str(user, "id");
        JsonObject m = c.bodyString("id") == null ? null : store.byId("meetings", c.bodyString("id"));
        if (m == null) {
            m = new JsonObject();
            m.addProperty("userId", uid);
            String title = c.bodyString("title");
            m.addProperty("title", title == null || title.isEmpty() ? Store.str(user, "name") + "发起的会议" : title);
            m.addProperty("startTime", System.currentTimeMillis());
            m.addProperty("status", 1);
            m.addProperty("numJoin", intOf(c.body, "numJoin", 0));
            JsonArray members = new JsonArray();
            members.add(uid);
            m.add("members", members);
            store.insert("meetings", m);
        }
        for (String id : strings(c.body.getAsJsonObject().get("users"))) {
            addMember(m, id);
        }
        for (String dep : strings(c.body.getAsJsonObject().get("departments"))) {
            for (JsonObject s : staffUnder(dep)) {
                addMember(m, Store.str(s, "id"));
            }
        }
        return Reply.ok(meetingItem(m, uid));
    }

    /** status 1 joins (the member is in the meeting), 2 leaves. Answers the attendance. */
    private Reply join(String id, int status, JsonObject user) {
        return meeting(id, m -> {
            String uid = Store.str(user, "id");
            if (Store.num(m, "status") != 1) {
                return Reply.fail(400, "会议已结束");
            }
            if (!contains(m, "members", uid)) {
                return Reply.fail(403, "您不在本次会议中");
            }
            setMember(m, uid, "inMeeting", status == 1 ? 1 : 0);
            if (status == 1) {
                setMember(m, uid, "attended", 1);
            }
            JsonObject attend = new JsonObject();
            attend.addProperty("id", id + "-" + uid);
            attend.addProperty("meetingId", id);
            attend.addProperty("meetingName", Store.str(m, "title"));
            attend.addProperty("userId", uid);
            attend.addProperty("startTime", System.currentTimeMillis());
            attend.addProperty("status", status);
            attend.addProperty("homeowner", uid.equals(Store.str(m, "userId")) ? 1 : 0);
            attend.addProperty("muteType", contains(m, "muted", uid) ? 1 : 0);
            attend.addProperty("adminMuteType", Store.num(m, "allMuteType"));
            attend.addProperty("msg", rtcAuth(uid));
            attend.add("meeting", meetingItem(m, uid));
            return Reply.ok(attend);
        });
    }

    /** muteType 1 mutes everyone (status 1 on, 0 off); otherwise one member's mic. */
    private Reply mute(Call c, JsonObject m) {
        int status = intOf(c.body, "status", 0);
        if (intOf(c.body, "muteType", 0) == 1 && c.bodyString("userId") == null) {
            m.addProperty("allMuteType", status);
        } else {
            setMember(m, c.bodyString("userId"), "muted", status);
        }
        return Reply.ok(null);
    }

    private Reply memberFlag(Call c, String key, int value) {
        return meeting(param(c, 0), m -> {
            setMember(m, param(c, 1), key, value == 0 ? 0 : 1);
            return Reply.ok(null);
        });
    }

    // ---------------------------------------------------------------- grid

    private Reply smartArts(Call c) {
        int type = intOf(c.body, "typeId", 0);
        List<JsonObject> rows = store.find("smartArts", a -> type == 0 || Store.num(a, "typeId") == type);
        rows.sort(Comparator.comparingLong((JsonObject a) -> a.get("pubtimeL").getAsLong()).reversed());
        return page(c, rows);
    }

    private Reply savePoints(JsonObject user, List<JsonElement> points) {
        for (JsonElement p : points) {
            if (!p.isJsonObject() || !p.getAsJsonObject().has("lat") || !p.getAsJsonObject().has("lon")) {
                return Reply.fail(400, "位置信息不完整");
            }
        }
        for (JsonElement p : points) {
            JsonObject row = p.getAsJsonObject().deepCopy();
            row.addProperty("userId", Store.str(user, "id"));
            store.insert("patrolPoints", row);
        }
        return Reply.ok(null);
    }

    private List<JsonObject> roomsOf(JsonObject user) {
        String uid = Store.str(user, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.find("rooms", x -> uid.equals(Store.str(x, "userId")))) {
            rows.add(roomItem(r, uid));
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("createtime").getAsLong()).reversed());
        return rows;
    }

    private JsonObject roomItem(JsonObject r, String uid) {
        JsonObject o = r.deepCopy();
        o.remove("caller");
        JsonObject live = new JsonObject();
        live.addProperty("id", Store.str(r, "roomId"));
        live.addProperty("status", Store.num(r, "roomStatus"));
        live.addProperty("userId", Store.str(r, "caller"));
        live.addProperty("userName", realName(Store.str(r, "caller")));
        o.add("liveRoom", live);
        JsonObject auth = new JsonObject();
        auth.addProperty("appid", "stand-in-rtc");
        auth.addProperty("userid", uid);
        // The nonce and token here are random UUIDs, not values signed with an app secret as real
        // RTC credentials are. The timestamp is simply set one day ahead.
        auth.addProperty("nonce", UUID.randomUUID().toString());
        auth.addProperty("timestamp", System.currentTimeMillis() / 1000 + 86400);
        auth.addProperty("token", UUID.randomUUID().toString());
        JsonArray gslb = new JsonArray();
        gslb.add("https://localhost/gslb");
        auth.add("gslb", gslb);
        o.addProperty("myMsg", auth.toString());
        return o;
    }

    private Reply room(String id, String divcol, JsonObject user) {
        JsonObject r = store.byId("rooms", id);
        if (r == null || (divcol != null && !divcol.equals(Store.str(r, "divcol")))) {
            return Reply.fail(404, "连线不存在");
        }
        return Reply.ok(roomItem(r, Store.str(user, "id")));
    }

    /** status 2 picks an open call up (who answered is kept), 0 hangs up (the room ends). */
    private Reply updateCall(Call c, JsonObject user) {
        JsonObject r = store.byId("rooms", c.bodyString("id"));
        if (r == null) {
            return Reply.fail(404, "连线不存在");
        }
        if (Store.num(r, "roomStatus") != 0) {
            return Reply.fail(400, "连线已结束");
        }
        if (intOf(c.body, "status", 0) == 2) {
            r.addProperty("answeredBy", Store.str(user, "id"));
        } else {
            r.addProperty("roomStatus", 2);
        }
        return Reply.ok(null);
    }
}
