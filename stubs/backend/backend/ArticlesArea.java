/* Stand-in backend (test scope): endpoints of the article module: page elements, channels and
 * their article lists (paged, by tag, random), article detail, search, albums, comments, likes,
 * collects and reads, channel subscriptions and counters, content reports, the city list and
 * area news, media accounts (groups, subscribe, their articles). Lists come from the seed tables
 * channels, articles, albums, articleComments, elements, cities, reportTypes, mediaGroups and
 * medias; what users do is kept in articleActions, channelSubscriptions, mediaSubscriptions and
 * reports; read times go to readTimes, region media come by the medias' cityId (cities in
 * mediaCities); a TV page's channels and articles by tv3Pages. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ArticlesArea implements Area {
    private Store store;
    private final Random random = new Random();

    @Override
    public void register(StandInServer s) {
        store = s.store;
        s.route("GET", "facade/app/elements/page", c -> Reply.ok(elements(c.qInt("pageId", 0))));
        s.route("GET", "facade/app/elements/pageWithArt", c -> Reply.ok(elements(c.qInt("pageId", 0))));
        s.route("POST", "cms/app/channel/artlistNoElem", c -> articlePage(c, false));
        s.route("POST", "cms/app/channel/artlistNoElemRand", c -> articlePage(c, true));
        s.route("POST", "cms/app/channel/elemarts", this::elementArticles);
        s.route("GET", "cms/app/channel/recentArts", this::recentArticles);
        s.route("POST", "cms/app/channel/info", c -> channel(c.q("id"), c));
        s.route("GET", "cms/app/channel/getByIds", this::channelsByIds);
        s.route("POST", "cms/app/channel/channelPage", this::channelPage);
        s.route("GET", "cmsstat/api/article/stat/statByChannel", this::channelCount);
        s.route("GET", "cms-kafka/app/channel/subscribe", this::subscribeChannel);
        s.route("GET", "cms/app/art/info", c -> article(c.q("id")));
        s.route("GET", "cms-kafka/search/title", this::searchTitle);
        s.route("GET", "cms/app/album/info", c -> album(c.q("id")));
        s.route("GET", "cms/app/album/list", this::albumsByIds);
        // the album an article (id, divcol) belongs to
        s.route("GET", "cms/app/album/album", c -> {
            JsonArray list = new JsonArray();
            JsonObject article = store.first("articles", r -> String.valueOf(c.q("id")).equals(Store.str(r, "clientContentId"))
                    && (c.q("divcol") == null || c.q("divcol").equals(Store.str(r, "divcol"))));
            JsonElement one = article == null ? null : albumRow(Store.str(article, "albumId"));
            if (one != null) list.add(one);
            return Reply.ok(list);
        });
        s.route("GET", "cms/app/album/artsByPage", this::albumArticles);
        s.route("POST", "cms/app/art/comments", this::comments);
        s.route("POST", "cms-kafka/app/acitve/comment", this::postComment);
        s.route("GET", "cms-kafka/app/acitve/approve", c -> action(c, "approve", "approveNum", !"1".equals(c.q("cancel"))));
        s.route("GET", "cms-kafka/app/acitve/collect", c -> action(c, "collect", "collectNum", true));
        s.route("GET", "cms-kafka/app/acitve/collectCancel", c -> action(c, "collect", "collectNum", false));
        s.route("GET", "cms-kafka/app/acitve/read", this::read);
        s.route("GET", "cms/app/report/types", c -> Reply.ok(Store.array(store.find("reportTypes",
                r -> c.q("type") == null || c.q("type").equals(Store.str(r, "type"))))));
        s.route("POST", "cms/app/report/save", this::report);
        s.route("GET", "cms/app/subject/page", c -> {
            JsonObject subject = store.byId("subjects", c.q("id"));
            return subject == null ? Reply.fail(404, "专题不存在") : Reply.ok(subject);
        });
        s.route("GET", "cms/app/history/collects", c -> history(c, "collect"));
        s.route("GET", "cms/app/history/readed", c -> history(c, "read"));
        s.route("GET", "cms/app/history/subscribes", this::subscribedChannels);
        s.route("GET", "cms/app/channel/artsNoElem", this::articlesByCursor);
        s.route("GET", "cms/app/channel/rolls", this::rolls);
        s.route("POST", "cms/app/sim/arts", this::similar);
        s.route("GET", "cms/app/channel/articlesCountLast7Days", this::last7Days);
        s.route("POST", "cms/app/timeline/list", this::timeline);
        s.route("GET", "cms/app/timeline/arts/", this::timelineArticles);
        s.route("GET", "facade/app/ppc/page", this::programDays);
        s.route("GET", "facade/app/ppc/getById", this::programDay);
        s.route("GET", "facade/app/ppc/getByPageId", this::programMonth);
        s.route("POST", "articletage/api/city/list", this::cities);
        s.route("POST", "globalsearch/api/search/getReptiles", this::areaNews);
        s.route("GET", "background/api/media/type/allGroup", c -> Reply.ok(Store.array(store.find("mediaGroups",
                g -> c.q("typeId") == null || c.q("typeId").isEmpty() || c.q("typeId").equals(Store.str(g, "typeId"))))));
        s.route("GET", "background/api/media/all", this::medias);
        s.route("POST", "background/api/media/allByIds", this::mediasByIds);
        s.route("POST", "background/api/media/subscribe", this::subscribeMedia);
        s.route("GET", "background/api/media/getMySubscribe", this::mySubscribedMedias);
        s.route("GET", "cms/app/media/artlist", this::mediaArticles);
        s.route("GET", "cms/app/media/mediaAllList", this::mediaFeed);
        // channels by time, DIY channel lists, weather, reporters and readers of an article,
        // and the plain article page
        s.route("POST", "cms/app/channel/channelByTime", this::channelsByTime);
        s.route("GET", "cms/app/channel/arts", this::channelArts);
        s.route("GET", "cms/app/page/tv3", this::tv3Page);
        s.route("GET", "facade/app/elements/weather", c -> {
            JsonObject w = store.first("weather", r -> String.valueOf(c.q("city")).equals(Store.str(r, "code")));
            return w == null ? Reply.fail(404, "暂无天气") : Reply.ok(w);
        });
        s.route("GET", "cms/api/reporterArticleRel/app/articleListByArticleId", this::articleReporters);
        s.route("POST", "cms/api/userFollowReporter/save", c -> withUser(c, u -> followReporter(u, c.bodyString("reporterId"), true)));
        s.route("GET", "cms/api/userFollowReporter/delete", c -> withUser(c, u -> followReporter(u, c.q("reporterId"), false)));
        s.route("GET", "cms/api/userFollowReporter/reporterList", c -> withUser(c, u -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : store.find("reporterFollows", r -> u.equals(Store.str(r, "userId")))) {
                JsonObject reporter = store.byId("reporters", Store.str(f, "reporterId"));
                if (reporter != null) rows.add(reporterRow(reporter, u));
            }
            int size = Math.max(1, c.qInt("size", 10));
            int from = Math.min((Math.max(1, c.qInt("page", 1)) - 1) * size, rows.size());
            return Reply.ok(Store.array(rows.subList(from, Math.min(from + size, rows.size()))));
        }));
        s.route("POST", "cms/app/art/userReadList", this::readers);
        s.page("/rmt-new/pages/", this::articlePage);
        s.page("/NRpaisss/NRpl.html", this::articlePage);
        s.page("/rmt-new/playlist.html", this::playListPage);
        registerReadTimeAndRegionMedia(s);
        dateRecent();
    }

    /** Articles seeded with daysAgo (the 7-day date block lists only the last week) are dated
     * that many days before the server's start. Every article also carries its date as pubtime,
     * the name the app reads it by. */
    private void dateRecent() {
        for (JsonObject a : store.find("articles", r -> r.has("publishedTime") && !r.has("pubtime"))) {
            a.add("pubtime", a.get("publishedTime"));
        }
        long now = System.currentTimeMillis();
        for (JsonObject a : store.find("articles", r -> r.has("daysAgo"))) {
            long t = now - a.get("daysAgo").getAsLong() * 86_400_000L;
            a.addProperty("ordertime", t);
            a.addProperty("publishedTime", t);
            a.addProperty("pubtime", t);
        }
    }

    /** The page's own elements; rows seeded for one of its channel lists (channelid) are not. */
    private JsonArray elements(int pageId) {
        return Store.array(store.find("elements", e -> Store.num(e, "pageId") == pageId && !e.has("channelid")));
    }

    /** The channel's articles, newest first (random order when random), narrowed to any of the
     * tag ids sent, one page of size. */
    private Reply articlePage(Call c, boolean random) {
        int channel = bodyInt(c, "channelid", 0);
        int page = Math.max(1, bodyInt(c, "page", 1));
        int size = Math.max(1, bodyInt(c, "size", 10));
        List<String> tags = new ArrayList<>();
        if (c.body.isJsonObject() && c.body.getAsJsonObject().has("tagids") && c.body.getAsJsonObject().get("tagids").isJsonArray()) {
            c.body.getAsJsonObject().getAsJsonArray("tagids").forEach(t -> tags.add(t.getAsString()));
        }
        List<JsonObject> rows = channelArticles(channel);
        if (!tags.isEmpty()) {
            rows = rows.stream().filter(a -> hasTag(a, tags)).collect(Collectors.toList());
        }
        if (random) {
            Collections.shuffle(rows, this.random);
        }
        return Reply.ok(page(rows, page, size, c));
    }

    private static boolean hasTag(JsonObject article, List<String> tags) {
        if (!article.has("tagids")) return false;
        for (JsonElement t : article.getAsJsonArray("tagids")) {
            if (tags.contains(t.getAsString())) return true;
        }
        return false;
    }

    private Reply elementArticles(Call c) {
        List<JsonObject> rows = channelArticles(bodyInt(c, "channelId", 0));
        if (bodyInt(c, "orderType", 1) == 2) {
            Collections.shuffle(rows, random);
        }
        int size = bodyInt(c, "size", rows.size());
        return Reply.ok(marked(rows.subList(0, Math.min(size, rows.size())), c));
    }

    private Reply recentArticles(Call c) {
        List<Integer> channels = new ArrayList<>();
        for (String id : String.valueOf(c.q("channels")).split(",")) {
            if (id.trim().matches("\\d+")) channels.add(Integer.parseInt(id.trim()));
        }
        List<JsonObject> rows = store.find("articles", a -> channels.contains(Store.num(a, "channelid")));
        rows.sort(newestFirst());
        return Reply.ok(marked(rows, c));
    }

    private List<JsonObject> channelArticles(int channel) {
        List<JsonObject> rows = store.find("articles", a -> Store.num(a, "channelid") == channel);
        rows.sort(newestFirst());
        return rows;
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparingLong((JsonObject a) -> a.has("ordertime") ? a.get("ordertime").getAsLong() : 0L).reversed();
    }

    /** One page as the app's PageItem: records, total, size, current, pages. */
    private JsonObject page(List<JsonObject> rows, int page, int size, Call c) {
        int from = Math.min((page - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        JsonObject o = new JsonObject();
        o.add("records", marked(rows.subList(from, to), c));
        o.addProperty("total", rows.size());
        o.addProperty("size", size);
        o.addProperty("current", page);
        o.addProperty("pages", (rows.size() + size - 1) / size);
        return o;
    }

    /** Copies of the articles with the caller's liked / collected marks. */
    private JsonArray marked(List<JsonObject> rows, Call c) {
        String user = userId(c);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject a = row.deepCopy();
            a.addProperty("approved", user != null && acted(user, "approve", Store.str(row, "clientContentId")));
            a.addProperty("collected", user != null && acted(user, "collect", Store.str(row, "clientContentId")));
            out.add(a);
        }
        return out;
    }

    private Reply article(String id) {
        JsonObject a = store.first("articles", r -> id != null && id.equals(Store.str(r, "clientContentId")));
        return a == null ? Reply.fail(404, "文章不存在") : Reply.ok(a);
    }

    private Reply channel(String id, Call c) {
        JsonObject ch = store.byId("channels", id);
        return ch == null ? Reply.fail(404, "栏目不存在") : Reply.ok(withSubscribe(ch, c));
    }

    private Reply channelsByIds(Call c) {
        List<String> ids = Arrays.asList(String.valueOf(c.q("ids")).split(","));
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject ch = store.byId("channels", id.trim());
            if (ch != null) out.add(withSubscribe(ch, c));
        }
        return Reply.ok(out);
    }

    private Reply channelPage(Call c) {
        int type = bodyInt(c, "type", 0);
        List<JsonObject> rows = store.find("channels", ch -> type == 0 || Store.num(ch, "type") == type);
        int page = Math.max(1, bodyInt(c, "page", 1));
        int size = Math.max(1, bodyInt(c, "size", 10));
        int from = Math.min((page - 1) * size, rows.size());
        JsonObject o = new JsonObject();
        JsonArray records = new JsonArray();
        rows.subList(from, Math.min(from + size, rows.size())).forEach(ch -> {
            JsonObject row = withSubscribe(ch, c);
            row.addProperty("artCount", channelArticles(Store.num(ch, "id")).size());
            records.add(row);
        });
        o.add("records", records);
        o.addProperty("total", rows.size());
        return Reply.ok(o);
    }

    private JsonObject withSubscribe(JsonObject channel, Call c) {
        JsonObject ch = channel.deepCopy();
        String user = userId(c);
        String id = Store.str(channel, "id");
        ch.addProperty("subscribe", user != null && store.first("channelSubscriptions",
                r -> user.equals(Store.str(r, "userId")) && id.equals(Store.str(r, "channelId"))) != null);
        return ch;
    }

    /** Published articles, reads and likes of a channel, summed from its articles. */
    private Reply channelCount(Call c) {
        List<JsonObject> rows = channelArticles(c.qInt("channelId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("pubNum", rows.size());
        o.addProperty("reads", rows.stream().mapToLong(a -> Store.num(a, "readedNum")).sum());
        o.addProperty("likes", rows.stream().mapToLong(a -> Store.num(a, "approveNum")).sum());
        return Reply.ok(o);
    }

    private Reply subscribeChannel(Call c) {
        return withUser(c, user -> {
            String channelId = c.q("id");
            if (store.byId("channels", channelId) == null) {
                return Reply.fail(404, "栏目不存在");
            }
            boolean cancel = "true".equals(c.q("cancel"));
            synchronized (store) {
                store.table("channelSubscriptions").removeIf(r -> user.equals(Store.str(r, "userId")) && channelId.equals(Store.str(r, "channelId")));
                if (!cancel) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", user);
                    row.addProperty("channelId", channelId);
                    store.insert("channelSubscriptions", row);
                }
            }
            return Reply.ok(null);
        });
    }

    private Reply searchTitle(Call c) {
        String key = String.valueOf(c.q("key"));
        int page = Math.max(1, c.qInt("page", 1));
        int size = Math.max(1, c.qInt("size", 20));
        List<JsonObject> rows = store.find("articles", a -> String.valueOf(Store.str(a, "title")).contains(key));
        rows.sort(newestFirst());
        int from = Math.min((page - 1) * size, rows.size());
        return Reply.ok(marked(rows.subList(from, Math.min(from + size, rows.size())), c));
    }

    private List<JsonObject> albumArticleRows(int albumId) {
        List<JsonObject> rows = store.find("articles", a -> Store.num(a, "albumId") == albumId);
        rows.sort(newestFirst());
        return rows;
    }

    private JsonObject albumRow(String id) {
        JsonObject album = store.byId("albums", id);
        if (album == null) return null;
        JsonObject o = album.deepCopy();
        o.addProperty("videoCount", albumArticleRows(Store.num(album, "id")).size());
        return o;
    }

    private Reply album(String id) {
        JsonObject o = albumRow(id);
        return o == null ? Reply.fail(404, "专辑不存在") : Reply.ok(o);
    }

    private Reply albumsByIds(Call c) {
        JsonArray out = new JsonArray();
        for (String id : String.valueOf(c.q("ids")).split(",")) {
            JsonObject o = albumRow(id.trim());
            if (o != null) out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply albumArticles(Call c) {
        List<JsonObject> rows = albumArticleRows(c.qInt("id", 0));
        int page = Math.max(1, c.qInt("page", 1));
        int size = Math.max(1, c.qInt("size", 10));
        int from = Math.min((page - 1) * size, rows.size());
        return Reply.ok(marked(rows.subList(from, Math.min(from + size, rows.size())), c));
    }

    /** Comments of an article (arid), newest first unless asc, paged. */
    private Reply comments(Call c) {
        String artId = c.bodyString("arid");
        boolean asc = "true".equals(c.bodyString("asc"));
        List<JsonObject> rows = store.find("articleComments", r -> artId != null && artId.equals(Store.str(r, "artid"))
                && Store.str(r, "replyid") == null);
        Comparator<JsonObject> byTime = Comparator.comparingLong(r -> r.get("createtime").getAsLong());
        rows.sort(asc ? byTime : byTime.reversed());
        int page = Math.max(1, bodyInt(c, "page", 1));
        int size = Math.max(1, bodyInt(c, "size", 20));
        int from = Math.min((page - 1) * size, rows.size());
        JsonArray records = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(from + size, rows.size()))) {
            // a top-level comment carries its thread's replies, oldest first
            List<JsonObject> replies = store.find("articleComments", r -> Store.str(row, "id").equals(Store.str(r, "replyid")));
            replies.sort(byTime);
            JsonObject comment = row.deepCopy();
            comment.add("children", Store.array(replies));
            comment.addProperty("childrenCount", replies.size());
            records.add(comment);
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", rows.size());
        return Reply.ok(o);
    }

    private Reply postComment(Call c) {
        return withUser(c, user -> {
            String artId = c.bodyString("artid");
            String content = c.bodyString("content");
            JsonObject article = store.first("articles", a -> artId != null && artId.equals(Store.str(a, "clientContentId")));
            if (article == null) {
                return Reply.fail(404, "文章不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail(400, "评论内容不能为空");
            }
            JsonObject userRow = store.byId("users", user);
            JsonObject row = new JsonObject();
            row.addProperty("artid", artId);
            row.addProperty("divcol", c.bodyString("divcol"));
            row.addProperty("userid", user);
            row.addProperty("uname", userRow == null ? null : Store.str(userRow, "name"));
            row.addProperty("content", content.trim());
            row.addProperty("replyid", c.bodyString("replyid"));
            row.addProperty("replyUname", c.bodyString("replyUname"));
            row.addProperty("createtime", System.currentTimeMillis());
            store.insert("articleComments", row);
            synchronized (store) {
                article.addProperty("commentNum", Store.num(article, "commentNum") + 1);
            }
            return Reply.ok(null);
        });
    }

    /** Like or collect (on) / withdraw it (off) for the logged-in user; the article's counter
     * follows, and doing what is already done changes nothing. */
    private Reply action(Call c, String kind, String counter, boolean on) {
        return withUser(c, user -> {
            String id = c.q("id");
            JsonObject article = store.first("articles", a -> id != null && id.equals(Store.str(a, "clientContentId")));
            if (article == null) {
                return Reply.fail(404, "文章不存在");
            }
            synchronized (store) {
                boolean done = acted(user, kind, id);
                if (on && !done) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", user);
                    row.addProperty("kind", kind);
                    row.addProperty("articleId", id);
                    store.insert("articleActions", row);
                    article.addProperty(counter, Store.num(article, counter) + 1);
                } else if (!on && done) {
                    store.table("articleActions").removeIf(r -> user.equals(Store.str(r, "userId"))
                            && kind.equals(Store.str(r, "kind")) && id.equals(Store.str(r, "articleId")));
                    article.addProperty(counter, Math.max(0, Store.num(article, counter) - 1));
                }
            }
            return Reply.ok(null);
        });
    }

    /** A read raises the article's read count; a logged-in reader's read also goes to the
     * reader's history (once per article, the latest read last). */
    private Reply read(Call c) {
        String id = c.q("id");
        JsonObject article = store.first("articles", a -> id != null && id.equals(Store.str(a, "clientContentId")));
        if (article == null) {
            return Reply.fail(404, "文章不存在");
        }
        String user = userId(c);
        synchronized (store) {
            article.addProperty("readedNum", Store.num(article, "readedNum") + 1);
            if (user != null) {
                store.table("articleActions").removeIf(r -> user.equals(Store.str(r, "userId"))
                        && "read".equals(Store.str(r, "kind")) && id.equals(Store.str(r, "articleId")));
                JsonObject row = new JsonObject();
                row.addProperty("userId", user);
                row.addProperty("kind", "read");
                row.addProperty("articleId", id);
                store.insert("articleActions", row);
            }
        }
        return Reply.ok(null);
    }

    /** The user's collected or read articles, the latest first, as one page. */
    private Reply history(Call c, String kind) {
        return withUser(c, user -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> actions = store.find("articleActions", r -> user.equals(Store.str(r, "userId")) && kind.equals(Store.str(r, "kind")));
            Collections.reverse(actions);
            for (JsonObject action : actions) {
                String id = Store.str(action, "articleId");
                JsonObject article = store.first("articles", a -> id.equals(Store.str(a, "clientContentId")));
                if (article != null) rows.add(article);
            }
            return Reply.ok(page(rows, Math.max(1, c.qInt("page", 1)), Math.max(1, c.qInt("size", 10)), c));
        });
    }

    private Reply subscribedChannels(Call c) {
        return withUser(c, user -> {
            JsonArray records = new JsonArray();
            for (JsonObject sub : store.find("channelSubscriptions", r -> user.equals(Store.str(r, "userId")))) {
                JsonObject ch = store.byId("channels", Store.str(sub, "channelId"));
                if (ch != null) {
                    JsonObject o = ch.deepCopy();
                    o.addProperty("subscribe", true);
                    records.add(o);
                }
            }
            int page = Math.max(1, c.qInt("page", 1));
            int size = Math.max(1, c.qInt("size", 10));
            JsonObject o = new JsonObject();
            JsonArray pageRecords = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, records.size()); i++) pageRecords.add(records.get(i));
            o.add("records", pageRecords);
            o.addProperty("total", records.size());
            return Reply.ok(o);
        });
    }

    private boolean acted(String user, String kind, String articleId) {
        return store.first("articleActions", r -> user.equals(Store.str(r, "userId"))
                && kind.equals(Store.str(r, "kind")) && String.valueOf(articleId).equals(Store.str(r, "articleId"))) != null;
    }

    private Reply report(Call c) {
        return withUser(c, user -> {
            String category = c.bodyString("category");
            String type = c.bodyString("type");
            if (store.first("reportTypes", r -> String.valueOf(type).equals(Store.str(r, "type"))
                    && String.valueOf(category).equals(Store.str(r, "code"))) == null) {
                return Reply.fail(400, "举报类型不存在");
            }
            if (c.bodyString("tableId") == null) {
                return Reply.fail(400, "举报对象不存在");
            }
            JsonObject row = c.body.getAsJsonObject().deepCopy();
            row.addProperty("userId", user);
            row.addProperty("time", System.currentTimeMillis());
            store.insert("reports", row);
            return Reply.ok(null);
        });
    }

    private Reply cities(Call c) {
        int type = bodyInt(c, "type", 1);
        return Reply.ok(Store.array(store.find("cities", r -> Store.num(r, "type") == type)));
    }

    /** News of an area (body area, page, size), newest first. */
    private Reply areaNews(Call c) {
        String area = c.bodyString("area");
        List<JsonObject> rows = store.find("articles", a -> area != null && area.equals(Store.str(a, "area")));
        rows.sort(newestFirst());
        int page = Math.max(1, bodyInt(c, "page", 1));
        int size = Math.max(1, bodyInt(c, "size", 10));
        int from = Math.min((page - 1) * size, rows.size());
        return Reply.ok(marked(rows.subList(from, Math.min(from + size, rows.size())), c));
    }

    private static long time(JsonObject article) {
        return article.has("ordertime") ? article.get("ordertime").getAsLong() : 0L;
    }

    private static String day(JsonObject article) {
        long t = article.has("publishedTime") ? article.get("publishedTime").getAsLong() : time(article);
        return java.time.Instant.ofEpochMilli(t).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** A channel's articles after a cursor: the first page, those newer than ordertime on a
     * refresh, else those older (10 at most). */
    private Reply articlesByCursor(Call c) {
        long cursor = Long.parseLong(c.q("ordertime") == null ? "0" : c.q("ordertime"));
        boolean first = "true".equals(c.q("isfirst"));
        boolean refresh = "true".equals(c.q("isRefresh"));
        List<JsonObject> rows = channelArticles(c.qInt("channelid", 0)).stream()
                .filter(a -> first || (refresh ? time(a) > cursor : time(a) < cursor)).collect(Collectors.toList());
        return Reply.ok(marked(rows.subList(0, Math.min(10, rows.size())), c));
    }

    /** Rolling neighbours of an article of a channel: newer ones (isPre) nearest first, or older
     * ones, size at most. */
    private Reply rolls(Call c) {
        long cursor = Long.parseLong(c.q("ordertime") == null ? "0" : c.q("ordertime"));
        boolean pre = "true".equals(c.q("isPre"));
        List<JsonObject> rows = channelArticles(c.qInt("channelid", 0)).stream()
                .filter(a -> pre ? time(a) > cursor : time(a) < cursor).collect(Collectors.toList());
        if (pre) Collections.reverse(rows);
        int size = Math.max(1, c.qInt("size", 10));
        return Reply.ok(marked(rows.subList(0, Math.min(size, rows.size())), c));
    }

    /** Other articles of the same channel, newest first. */
    private Reply similar(Call c) {
        String id = c.bodyString("artId");
        JsonObject article = store.first("articles", a -> id != null && id.equals(Store.str(a, "clientContentId")));
        if (article == null) {
            return Reply.fail(404, "文章不存在");
        }
        List<JsonObject> rows = channelArticles(Store.num(article, "channelid")).stream()
                .filter(a -> !id.equals(Store.str(a, "clientContentId"))).collect(Collectors.toList());
        int size = Math.max(1, bodyInt(c, "size", 5));
        return Reply.ok(marked(rows.subList(0, Math.min(size, rows.size())), c));
    }

    /** The seven days up to date, each with the number of the channel's articles published that
     * day. */
    private Reply last7Days(Call c) {
        java.time.LocalDate end = c.q("date") == null ? java.time.LocalDate.now() : java.time.LocalDate.parse(c.q("date"));
        List<JsonObject> rows = channelArticles(c.qInt("channelId", 0));
        JsonArray out = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            String d = end.minusDays(i).toString();
            JsonObject o = new JsonObject();
            o.addProperty("date", d);
            o.addProperty("count", rows.stream().filter(a -> d.equals(day(a))).count());
            o.addProperty("weekShort", end.minusDays(i).getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.CHINA));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** A channel's publishing days, newest first, narrowed to a title word and a year / month /
     * day; each day with its article count and first artSize articles; one page of days. */
    private Reply timeline(Call c) {
        String name = c.bodyString("name");
        String year = c.bodyString("year");
        String month = c.bodyString("month");
        String dayOfMonth = c.bodyString("day");
        List<JsonObject> rows = channelArticles(bodyInt(c, "channel", 0)).stream()
                .filter(a -> name == null || String.valueOf(Store.str(a, "title")).contains(name))
                .filter(a -> {
                    java.time.LocalDate d = java.time.LocalDate.parse(day(a));
                    return (year == null || d.getYear() == Integer.parseInt(year))
                            && (month == null || d.getMonthValue() == Integer.parseInt(month))
                            && (dayOfMonth == null || d.getDayOfMonth() == Integer.parseInt(dayOfMonth));
                }).collect(Collectors.toList());
        List<String> days = rows.stream().map(ArticlesArea::day).distinct().collect(Collectors.toList());
        int page = Math.max(1, bodyInt(c, "page", 1));
        int size = Math.max(1, bodyInt(c, "size", 6));
        int artSize = Math.max(1, bodyInt(c, "artSize", 3));
        JsonArray out = new JsonArray();
        for (String d : days.subList(Math.min((page - 1) * size, days.size()), Math.min(page * size, days.size()))) {
            List<JsonObject> ofDay = rows.stream().filter(a -> d.equals(day(a))).collect(Collectors.toList());
            JsonObject o = new JsonObject();
            o.addProperty("pubDate", d);
            o.addProperty("artCount", ofDay.size());
            o.addProperty("page", 1);
            o.addProperty("size", artSize);
            o.add("list", marked(ofDay.subList(0, Math.min(artSize, ofDay.size())), c));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** cms/app/timeline/arts/{channelId}/{date}: one page of a channel's articles of that day. */
    private Reply timelineArticles(Call c) {
        String[] parts = c.path.split("/");
        if (parts.length < 6) {
            return Reply.fail(400, "参数错误");
        }
        int channel = Integer.parseInt(parts[4]);
        String d = parts[5];
        String name = c.q("name");
        List<JsonObject> rows = channelArticles(channel).stream()
                .filter(a -> d.equals(day(a)) && (name == null || String.valueOf(Store.str(a, "title")).contains(name)))
                .collect(Collectors.toList());
        int page = Math.max(1, c.qInt("page", 1));
        int size = Math.max(1, c.qInt("size", 3));
        int from = Math.min((page - 1) * size, rows.size());
        return Reply.ok(marked(rows.subList(from, Math.min(from + size, rows.size())), c));
    }

    private List<JsonObject> programDayRows(int pageId) {
        List<JsonObject> rows = store.find("programDays", r -> Store.num(r, "pageId") == pageId);
        rows.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "date")).reversed());
        return rows;
    }

    private JsonArray programArticles(JsonObject day) {
        JsonArray out = new JsonArray();
        for (JsonElement id : day.getAsJsonArray("articleIds")) {
            JsonObject a = store.first("articles", r -> id.getAsString().equals(Store.str(r, "clientContentId")));
            if (a != null) out.add(a);
        }
        return out;
    }

    /** A programme page's replay days on or before date (the newest without one), newest first,
     * count at most, with the page's first and last day. */
    private Reply programDays(Call c) {
        List<JsonObject> all = programDayRows(c.qInt("pageId", 0));
        String date = c.q("date");
        List<JsonObject> rows = all.stream().filter(r -> date == null || date.isEmpty() || Store.str(r, "date").compareTo(date) <= 0)
                .limit(Math.max(1, c.qInt("count", 14))).collect(Collectors.toList());
        JsonArray list = new JsonArray();
        for (JsonObject r : rows) {
            java.time.LocalDate d = java.time.LocalDate.parse(Store.str(r, "date"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(r, "id"));
            o.addProperty("yearNum", d.getYear());
            o.addProperty("monthNum", d.getMonthValue());
            o.addProperty("dayNum", d.getDayOfMonth());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        if (!all.isEmpty()) {
            o.addProperty("min", Store.str(all.get(all.size() - 1), "date"));
            o.addProperty("max", Store.str(all.get(0), "date"));
        }
        return Reply.ok(o);
    }

    private Reply programDay(Call c) {
        JsonObject day = store.byId("programDays", c.q("id"));
        if (day == null) {
            return Reply.fail(404, "节目不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", Store.str(day, "url"));
        o.add("articles", programArticles(day));
        return Reply.ok(o);
    }

    /** The replay days of a month (time yyyy-MM), each with its first article. */
    private Reply programMonth(Call c) {
        String month = String.valueOf(c.q("time"));
        JsonArray out = new JsonArray();
        for (JsonObject day : programDayRows(c.qInt("pageId", 0))) {
            if (!Store.str(day, "date").startsWith(month)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("date", Store.str(day, "date"));
            JsonArray articles = programArticles(day);
            if (articles.size() > 0) o.add("articles", articles.get(0));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** A media account with the caller's subscribe mark (1 subscribed, 0 not). */
    private JsonObject withMediaSubscribe(JsonObject media, String user) {
        JsonObject m = media.deepCopy();
        String id = Store.str(media, "id");
        m.addProperty("subscribe", user != null && store.first("mediaSubscriptions",
                r -> user.equals(Store.str(r, "userId")) && id.equals(Store.str(r, "mediaId"))) != null ? 1 : 0);
        return m;
    }

    /** The media accounts of the groups asked for (all when none). */
    private Reply medias(Call c) {
        List<String> groups = c.q("groupIds") == null || c.q("groupIds").isEmpty()
                ? null : Arrays.asList(c.q("groupIds").split(","));
        String user = userId(c);
        JsonArray out = new JsonArray();
        store.find("medias", m -> groups == null || groups.contains(Store.str(m, "groupId")))
                .forEach(m -> out.add(withMediaSubscribe(m, user)));
        return Reply.ok(out);
    }

    private Reply mediasByIds(Call c) {
        List<String> ids = new ArrayList<>();
        if (c.body.isJsonArray()) c.body.getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
        String user = userId(c);
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject m = store.byId("medias", id);
            if (m != null) out.add(withMediaSubscribe(m, user));
        }
        return Reply.ok(out);
    }

    /** One call subscribes, the next one on the same account cancels. */
    private Reply subscribeMedia(Call c) {
        return withUser(c, user -> {
            String mediaId = c.q("mediaId");
            if (store.byId("medias", mediaId) == null) {
                return Reply.fail(404, "媒体号不存在");
            }
            synchronized (store) {
                boolean removed = store.table("mediaSubscriptions").removeIf(r -> user.equals(Store.str(r, "userId")) && mediaId.equals(Store.str(r, "mediaId")));
                if (!removed) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", user);
                    row.addProperty("mediaId", mediaId);
                    store.insert("mediaSubscriptions", row);
                }
            }
            return Reply.ok(null);
        });
    }

    /** The caller's subscribed media accounts whose name holds the word sent, one page. */
    private Reply mySubscribedMedias(Call c) {
        return withUser(c, user -> {
            String name = c.q("name") == null ? "" : c.q("name");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sub : store.find("mediaSubscriptions", r -> user.equals(Store.str(r, "userId")))) {
                JsonObject m = store.byId("medias", Store.str(sub, "mediaId"));
                if (m != null && (String.valueOf(Store.str(m, "name")).contains(name) || String.valueOf(Store.str(m, "showName")).contains(name))) {
                    rows.add(withMediaSubscribe(m, user));
                }
            }
            return Reply.ok(page(rows, Math.max(1, c.qInt("pageNum", 1)), Math.max(1, c.qInt("pageSize", 10))));
        });
    }

    /** A media account's articles, newest first: type 2 its videos, otherwise the rest. */
    private Reply mediaArticles(Call c) {
        String mediaId = c.q("mediaId");
        boolean videos = c.qInt("type", 1) == 2;
        List<JsonObject> rows = store.find("articles", a -> mediaId != null && mediaId.equals(Store.str(a, "mediaId"))
                && (Store.num(a, "type") == 2) == videos);
        rows.sort(newestFirst());
        return Reply.ok(page(rows, Math.max(1, c.qInt("page", 1)), Math.max(1, c.qInt("size", 10)), c));
    }

    /** The media accounts' articles older than the ordertime sent (-1: the newest), size of them;
     * the first load puts the page's elements before them. */
    private Reply mediaFeed(Call c) {
        long cursor = Long.parseLong(c.q("ordertime") == null ? "-1" : c.q("ordertime"));
        List<JsonObject> rows = store.find("articles", a -> a.has("mediaId") && (cursor < 0 || time(a) < cursor));
        rows.sort(newestFirst());
        JsonArray out = new JsonArray();
        if ("true".equals(c.q("isfirst"))) {
            elements(c.qInt("pageid", 0)).forEach(out::add);
        }
        marked(rows.subList(0, Math.min(Math.max(1, c.qInt("size", 10)), rows.size())), c).forEach(out::add);
        return Reply.ok(out);
    }

    /** One page of rows that are already marked for the caller. */
    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        int from = Math.min((page - 1) * size, rows.size());
        JsonObject o = new JsonObject();
        o.add("records", Store.array(rows.subList(from, Math.min(from + size, rows.size()))));
        o.addProperty("total", rows.size());
        o.addProperty("size", size);
        o.addProperty("current", page);
        o.addProperty("pages", (rows.size() + size - 1) / size);
        return o;
    }

    private static int bodyInt(Call c, String name, int fallback) {
        String v = c.bodyString(name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    /** The user id of the caller's session, or null when not logged in. */
    private String userId(Call c) {
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        return session == null ? null : session.get("userId").getAsString();
    }

    /** The TV page (id, seed table tv3Pages): its channels and the newest articles of its article
     * channel. */
    private Reply tv3Page(Call c) {
        JsonObject p = store.byId("tv3Pages", c.q("id"));
        if (p == null) {
            return Reply.fail(404, "页面不存在");
        }
        JsonArray channels = new JsonArray();
        p.getAsJsonArray("channelIds").forEach(id -> {
            JsonObject ch = store.byId("channels", id.getAsString());
            if (ch != null) channels.add(ch);
        });
        List<JsonObject> rows = channelArticles(Store.num(p, "articleChannel"));
        JsonObject o = new JsonObject();
        o.add("channels", channels);
        o.add("articles", marked(rows.subList(0, Math.min(5, rows.size())), c));
        return Reply.ok(o);
    }

    /** The channels asked for (with the cover sent, when any), the one with the latest
     * article first. */
    private Reply channelsByTime(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        if (c.body.isJsonObject() && c.body.getAsJsonObject().has("channels")) {
            for (JsonElement e : c.body.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject ch = store.byId("channels", item.get("channelId").getAsString());
                if (ch == null) continue;
                ch = ch.deepCopy();
                if (item.has("cover") && !item.get("cover").getAsString().isEmpty()) {
                    ch.addProperty("icon", item.get("cover").getAsString());
                }
                rows.add(ch);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject ch) -> channelArticles(Store.num(ch, "id")).stream()
                .mapToLong(ArticlesArea::time).max().orElse(0L)).reversed());
        return Reply.ok(Store.array(rows));
    }

    /** A channel's articles, newest first from the start (isfirst), else older than
     * ordertime; 10 at most. The first page puts the elements seeded for this list (the page's,
     * pageid, with this channelid) before them. */
    private Reply channelArts(Call c) {
        long cursor = Long.parseLong(c.q("ordertime") == null ? "-1" : c.q("ordertime"));
        boolean first = "true".equals(c.q("isfirst")) || cursor <= 0;
        List<JsonObject> rows = channelArticles(c.qInt("channelid", 0)).stream()
                .filter(a -> first || time(a) < cursor).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        if (first) {
            store.find("elements", e -> Store.num(e, "pageId") == c.qInt("pageid", 0) && e.has("channelid")
                    && Store.num(e, "channelid") == c.qInt("channelid", 0)).forEach(out::add);
        }
        marked(rows.subList(0, Math.min(10, rows.size())), c).forEach(out::add);
        return Reply.ok(out);
    }

    /** A reporter with its article and fan counts and whether user follows it ("1"/"0"). */
    private JsonObject reporterRow(JsonObject reporter, String user) {
        String id = Store.str(reporter, "id");
        JsonObject r = reporter.deepCopy();
        r.addProperty("articleCount", store.find("reporterArticles", a -> id.equals(Store.str(a, "reporterId"))).size());
        r.addProperty("fansCount", store.find("reporterFollows", f -> id.equals(Store.str(f, "reporterId"))).size());
        r.addProperty("followStatus", user != null && store.first("reporterFollows",
                f -> id.equals(Store.str(f, "reporterId")) && user.equals(Store.str(f, "userId"))) != null ? "1" : "0");
        return r;
    }

    private Reply articleReporters(Call c) {
        String articleId = String.valueOf(c.q("articleId"));
        List<JsonObject> rels = store.find("reporterArticles", a -> articleId.equals(Store.str(a, "articleId")));
        rels.sort(Comparator.comparingInt(a -> Store.num(a, "orders")));
        JsonArray out = new JsonArray();
        for (JsonObject rel : rels) {
            JsonObject reporter = store.byId("reporters", Store.str(rel, "reporterId"));
            if (reporter != null) out.add(reporterRow(reporter, userId(c)));
        }
        return Reply.ok(out);
    }

    private Reply followReporter(String user, String reporterId, boolean follow) {
        if (reporterId == null || store.byId("reporters", reporterId) == null) {
            return Reply.fail(404, "记者不存在");
        }
        synchronized (store) {
            store.table("reporterFollows").removeIf(f -> reporterId.equals(Store.str(f, "reporterId")) && user.equals(Store.str(f, "userId")));
            if (follow) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", user);
                row.addProperty("reporterId", reporterId);
                store.insert("reporterFollows", row);
            }
        }
        return Reply.ok(null);
    }

    /** Marks the article read by the caller (when logged in), then lists its readers, the
     * latest first, with their department from the staff table. */
    private Reply readers(Call c) {
        String id = c.bodyString("artId");
        if (id == null || store.first("articles", a -> id.equals(Store.str(a, "clientContentId"))) == null) {
            return Reply.fail(404, "文章不存在");
        }
        String user = userId(c);
        if (user != null && !acted(user, "read", id)) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", user);
            row.addProperty("kind", "read");
            row.addProperty("articleId", id);
            store.insert("articleActions", row);
        }
        List<JsonObject> reads = store.find("articleActions", r -> "read".equals(Store.str(r, "kind")) && id.equals(Store.str(r, "articleId")));
        Collections.reverse(reads);
        JsonArray list = new JsonArray();
        for (JsonObject read : reads) {
            JsonObject u = store.byId("users", Store.str(read, "userId"));
            if (u == null) continue;
            JsonObject reader = new JsonObject();
            reader.addProperty("showName", Store.str(u, "name"));
            reader.addProperty("headPic", Store.str(u, "headPic"));
            JsonObject staff = store.byId("staff", Store.str(u, "id"));
            JsonObject department = staff == null ? null : store.byId("departments", Store.str(staff, "departmentId"));
            if (department != null) reader.addProperty("department", Store.str(department, "name"));
            list.add(reader);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("list", list);
        return Reply.ok(o);
    }

    /** The article page (…/article.html?id=, and the digital edition's /NRpaisss/NRpl.html?id=):
     * a plain page of the article's title, source, summary and text. */
    private StandInServer.Page articlePage(Call c) {
        String id = c.q("id");
        JsonObject a = store.first("articles", r -> id != null && id.equals(Store.str(r, "clientContentId")));
        if (a == null) {
            return new StandInServer.Page(404, "<html><body><p>文章不存在</p></body></html>");
        }
        return new StandInServer.Page(200, "<html><head><meta charset=\"utf-8\"><title>" + esc(Store.str(a, "title"))
                + "</title></head><body><h1>" + esc(Store.str(a, "title")) + "</h1><p>" + esc(Store.str(a, "source"))
                + "</p><p>" + esc(Store.str(a, "summary")) + "</p><div>" + esc(Store.str(a, "content")) + "</div></body></html>");
    }

    /** The play list of an article (id): the videos of its album (else the article alone), each
     * under its title. */
    private StandInServer.Page playListPage(Call c) {
        String id = c.q("id");
        JsonObject a = store.first("articles", r -> id != null && id.equals(Store.str(r, "clientContentId")));
        if (a == null) {
            return new StandInServer.Page(404, "<html><body><p>合集不存在</p></body></html>");
        }
        String album = Store.str(a, "albumId");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (JsonObject v : album == null ? List.of(a) : store.find("articles", r -> album.equals(Store.str(r, "albumId")))) {
            html.append("<h3>").append(esc(Store.str(v, "title"))).append("</h3><video controls src=\"")
                    .append(esc(Store.str(v, "url"))).append("\"></video>");
        }
        return new StandInServer.Page(200, html.append("</body></html>").toString());
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Reply withUser(Call c, Function<String, Reply> body) {
        JsonObject session = c.token == null ? null : store.sessions.get(c.token);
        if (session == null) {
            return Reply.fail(401, "请先登录");
        }
        if (session.get("expired").getAsBoolean()) {
            return Reply.status(202);
        }
        return body.apply(session.get("userId").getAsString());
    }

    // ---- read time, region media (seed tables readTimes, mediaCities; medias.cityId) ----

    private void registerReadTimeAndRegionMedia(StandInServer s) {
        s.route("POST", "data-statistics/api/article/data/insert", this::readTime);
        s.route("GET", "background/api/region/getCity", c -> Reply.ok(Store.array(store.table("mediaCities"))));
        s.route("GET", "background/api/region/getAllMedia", c -> regionMedias(List.of(String.valueOf(c.q("cityId"))), c));
        s.route("POST", "script-server/api/script/getAllRegionMedia", c -> {
            List<String> ids = new ArrayList<>();
            if (c.body.isJsonObject() && c.body.getAsJsonObject().has("ids")) {
                c.body.getAsJsonObject().getAsJsonArray("ids").forEach(id -> ids.add(id.getAsString()));
            }
            return regionMedias(ids, c);
        });
    }

    /** A read-time record: without an id a new one (its start), with the id of an earlier one
     * that record's end. */
    private Reply readTime(Call c) {
        JsonObject body = c.body.isJsonObject() ? c.body.getAsJsonObject() : new JsonObject();
        String id = Store.str(body, "id");
        if (id == null || id.isEmpty()) {
            JsonObject row = body.deepCopy();
            row.remove("id");
            store.insert("readTimes", row);
            return Reply.ok(row);
        }
        JsonObject row = store.byId("readTimes", id);
        if (row == null) {
            return Reply.fail(404, "记录不存在");
        }
        row.addProperty("endTime", Store.str(body, "endTime"));
        return Reply.ok(row);
    }

    /** The media accounts of the given cities (their own and their counties'). */
    private Reply regionMedias(List<String> cityIds, Call c) {
        String user = userId(c);
        JsonArray out = new JsonArray();
        store.find("medias", m -> m.has("cityId") && cityIds.contains(Store.str(m, "cityId")))
                .forEach(m -> out.add(withMediaSubscribe(m, user)));
        return Reply.ok(out);
    }
}
