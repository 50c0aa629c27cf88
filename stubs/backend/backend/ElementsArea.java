/* Stand-in backend (test scope): endpoints of the elements screens: hot search words, livelihood
 * articles, configured pages by id and by hub type, hot news to read aloud, face-swap templates
 * and my face-swap tasks (list by type, submit, delete). Tables: hotSearch, hotServices,
 * faceswapTemplates, faceswaps (empty unless the seed has them), pages, articles; banners by
 * ids (table banners, a row's region must match when one is asked); the main screen's floating
 * ad (setting floatAdvertise). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ElementsArea implements Area {
    private Store store;

    @Override
    public void register(StandInServer s) {
        store = s.store;
        s.route("GET", "facade/app/elements/banners", this::banners);
        s.route("GET", "facade/app/advertise/float", c -> Reply.ok(store.settings.get("floatAdvertise")));
        s.route("GET", "cms-kafka/search/hot", c -> Reply.ok(Store.array(store.table("hotSearch"))));
        s.route("GET", "cms/app/livelihood/arts", c -> Reply.ok(Store.array(page(store.table("articles"), c.qInt("pageNum", 1), c.qInt("pageSize", 10)))));
        s.route("GET", "facade/app/page/info", c -> Reply.ok(store.byId("pages", c.q("id"))));
        s.route("GET", "facade/app/page/list", c -> Reply.ok(Store.array(store.find("pages", p -> String.valueOf(Store.num(p, "pageType")).equals(c.q("type"))))));
        s.route("GET", "facade/app/digital/hot", c -> Reply.ok(Store.array(store.table("hotServices"))));
        s.route("GET", "facade/app/faceswap/templates", c -> Reply.ok(Store.array(store.table("faceswapTemplates"))));
        s.route("POST", "facade/app/faceswap/list", this::faceswaps);
        s.route("POST", "facade/app/faceswap/submit", this::submit);
        s.route("POST", "facade/app/faceswap/delete", this::delete);
    }

    private static List<JsonObject> page(List<JsonObject> rows, int pageNum, int pageSize) {
        int from = Math.min(rows.size(), Math.max(0, (pageNum - 1) * pageSize));
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    private Reply banners(Call c) {
        List<String> ids = List.of(String.valueOf(c.q("ids")).split(","));
        String region = c.q("region");
        return Reply.ok(Store.array(store.find("banners", b -> ids.contains(Store.str(b, "id"))
                && (region == null || region.equals(Store.str(b, "region"))))));
    }

    private Reply faceswaps(Call c) {
        String type = c.bodyString("type");
        String user = store.sessions.containsKey(c.token) ? Store.str(store.sessions.get(c.token), "userId") : null;
        List<JsonObject> mine = store.find("faceswaps", f -> String.valueOf(Store.num(f, "type")).equals(type)
                && (user == null || user.equals(Store.str(f, "userId"))));
        int pageNum = c.bodyString("pageNum") == null ? 1 : Integer.parseInt(c.bodyString("pageNum"));
        int pageSize = c.bodyString("pageSize") == null ? 20 : Integer.parseInt(c.bodyString("pageSize"));
        return Reply.ok(Store.array(page(mine, pageNum, pageSize)));
    }

    private Reply submit(Call c) {
        if (c.bodyString("sourceImg") == null || c.bodyString("target") == null) {
            return Reply.fail(400, "缺少照片或模板");
        }
        JsonObject task = c.body.getAsJsonObject().deepCopy();
        task.addProperty("status", 0);
        if (store.sessions.containsKey(c.token)) {
            task.addProperty("userId", Store.str(store.sessions.get(c.token), "userId"));
        }
        store.insert("faceswaps", task);
        return Reply.ok(Store.str(task, "id"));
    }

    private Reply delete(Call c) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : c.body.getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        store.table("faceswaps").removeIf(f -> ids.contains(Store.str(f, "id")));
        return Reply.ok(null);
    }
}
