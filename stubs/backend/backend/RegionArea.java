/* Stand-in backend (test scope): endpoints of the region, region-live, region-circle and circle
 * screens: the region tree, region-circle videos (by region, type, user, review status), region
 * follows, live rooms and replays, live subjects, global search, circle posts and circles. */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

public class RegionArea implements Area {
    private Store store;

    @Override
    public void register(StandInServer s) {
        store = s.store;
        s.route("GET", "regionlive/api/region/list", c -> Reply.ok(Store.array(regions(c.q("keyword")))));
        s.route("GET", "regioncircle/api/video/page", this::videos);
        s.route("GET", "regioncircle/api/video/detail", c -> Reply.ok(store.byId("regionVideos", c.q("id"))));
        s.route("GET", "regioncircle/api/region/follow", this::followRegion);
        s.route("GET", "regionlive/api/live/getOne", c -> Reply.ok(store.byId("liveRooms", c.q("id"))));
        s.route("GET", "live/api/live/getOne", c -> Reply.ok(store.byId("liveRooms", c.q("id"))));
        s.route("GET", "regionlive/api/log/look", this::lookReplay);
        s.route("GET", "regionlive/api/subject/detail", c -> Reply.ok(store.byId("liveSubjects", c.q("id"))));
        s.route("GET", "globalsearch/api/search/list", this::search);
        s.route("GET", "circle/api/theme/page", this::themes);
        s.route("GET", "circle/api/theme/detail", c -> Reply.ok(store.byId("circleThemes", c.q("id"))));
        s.route("GET", "circle/api/circle/list", c -> Reply.ok(Store.array(store.table("circles"))));
        s.route("GET", "circle/api/circle/detail", c -> Reply.ok(store.byId("circles", c.q("id"))));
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
        JsonObject region = store.byId("regions", c.q("regionId"));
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
        Predicate<JsonObject> filter = t -> (circle == null || circle.equals(Store.str(t, "circleId")))
                && (types == null || types.contains(Store.str(t, "type")));
        return Reply.ok(page(store.find("circleThemes", filter), c.qInt("pageNum", 1), c.qInt("pageSize", 10)));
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
