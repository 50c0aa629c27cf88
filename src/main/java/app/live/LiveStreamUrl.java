/*
 * Parses a live stream URL into domain, app, stream and path, keeps the live start and end times,
 * and builds signed URLs from them. Each URL builder asks the held UrlAuthSigner for a fresh
 * auth_key, so every call gets a new expiry. getUrl and getUrlAuth sign the stream path.
 * getTimelineUrl signs the fixed timeline path and adds the app, stream and time range as query
 * parameters. setKey replaces the signer, so URLs built after it use the new key.
 */
package app.live;

public class LiveStreamUrl {

    /**
     * This is both the request path of the timeline URL and the string signed for its auth_key.
     */
    public final String timelinePath = "/openapi/timeline/query";
    public final String app;
    public final String stream;
    public final String originUrl;
    public String domain;
    public String path;
    public long liveStart;
    public long liveEnd;
    public UrlAuthSigner keySigner;
    public String title;

    /**
     * Long.parseLong throws NumberFormatException on non-numeric start or end strings. Apart from
     * that it parses exactly as the long-based constructor does.
     */
    public LiveStreamUrl(String url, String liveStart, String liveEnd, String key) {
        this.keySigner = new UrlAuthSigner(key);
        this.liveStart = Long.parseLong(liveStart);
        this.liveEnd = Long.parseLong(liveEnd);

        // 去除参数部分
        String cleanUrl = url.split("\\?")[0];
        // Splitting on "/" leaves the scheme and an empty segment first, so the host lands at
        // index 2. For a path of /live/abc.m3u8, app is "live", stream is "abc" and path stays
        // "/live/abc.m3u8". A URL with fewer than two path segments throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = cleanUrl.split("/");

        this.domain = parts[2];
        this.app = parts[3];
        this.stream = parts[4].split("\\.")[0];
        this.path = "/" + parts[3] + "/" + parts[4];
        this.originUrl = url;
    }

    public LiveStreamUrl(String url, long liveStart, long liveEnd, String key) {
        this.keySigner = new UrlAuthSigner(key);
        this.liveStart = liveStart;
        this.liveEnd = liveEnd;

        // 去除参数部分
        String cleanUrl = url.split("\\?")[0];
        String[] parts = cleanUrl.split("/");

        this.domain = parts[2];
        this.app = parts[3];
        this.stream = parts[4].split("\\.")[0];
        this.path = "/" + parts[3] + "/" + parts[4];
        this.originUrl = url;
    }

    // Getters
    public String getApp() { return app; }
    public String getDomain() { return domain; }
    public long getLiveend() { return liveEnd; }
    public long getLivestart() { return liveStart; }
    public String getOriginUrl() { return originUrl; }
    public String getStream() { return stream; }
    public String getTitle() { return title; }

    public void setKey(String s) {
        this.keySigner = new UrlAuthSigner(s);
    }

    public String getTimelineUrl() {
        // 构造 lhs start/end 参数
        StringBuilder lhsStart = new StringBuilder();
        lhsStart.append(buildLhsParam("start", "unix", liveStart));

        StringBuilder lhsEnd = new StringBuilder();
        lhsEnd.append(buildLhsParam("end" , "unix", liveEnd));

        // 用 UrlAuthSigner 对 timelinePath 签名
        String authKey = keySigner.sign(timelinePath);

        // 构造完整 URL
        return "https://" + domain + timelinePath
                + "?auth_key=" + authKey
                + "&aliyunols=on"
                + "&app=" + app
                + "&domain=" + domain
                + "&stream=" + stream
                + "&format=ts"
                + "&" + lhsStart
                + "&" + lhsEnd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 构造 lhs 时间参数
     * @param type "start" 或 "end"
     * @param formatType "unix" 或 "human"
     * @param time 时间戳
     * @return lhs 参数字符串
     */
    public final String buildLhsParam(String type, String formatType, long time) {
        // Only "human" gives level 8; any other format, null included, gives 0. So ("start",
        // "unix", 1000) returns "lhs_start_unix_s_0=1000".
        int sLevel = "human".equals(formatType) ? 8 : 0;
        String param = "lhs_" + type + "_" + formatType + "_s_" + sLevel + "=" + time;
        return param;
    }

    /**
     * 获取完整 URL
     * @return URL+上鉴权
     */
    public String getUrl() {
        return "https://" + domain + path + "?auth_key=" + keySigner.sign(path);
    }

    /**
     * 获取完整 直播 URL
     * @return 原 URL+上鉴权
     */
    public String getUrlAuth() {
        StringBuilder url = new StringBuilder();
        url.append(originUrl);
        // Only a "?" after the first character counts as an existing query; otherwise auth_key
        // starts the query string. In both cases the signature covers path, not the original
        // query.
        if (originUrl.indexOf("?") > 0) {
            url.append("&auth_key=").append(keySigner.sign(path));
        } else {
            url.append("?auth_key=").append(keySigner.sign(path));
        }
        return url.toString();
    }
}
