/*
 * Plain bean sent as the log request body, with getters and setters only. Nothing checks the
 * fields, so nothing makes sure the id that matches pageType is the one that is set.
 */
package com.selveno.bdbase.entity;

/**
 * Page view/action log body (trk/api/page/log/save). pageType tells which id is set: an article,
 * a feed (channel/category) or a channel (page); callType 0 = view, 1 = action.
 */
public class ActionLogParam {
    /**
     * Per the class doc, PAGE_TYPE_ARTICLE pairs with articleId, PAGE_TYPE_CHANNEL with feedId and
     * PAGE_TYPE_PAGE with channelId.
     */
    public static final int PAGE_TYPE_ARTICLE = 1;
    public static final int PAGE_TYPE_CHANNEL = 2;
    public static final int PAGE_TYPE_PAGE = 3;

    /**
     * Defaults to 0, which matches none of the constants.
     */
    private int pageType;
    private String articleId;
    private String feedId;
    private String channelId;
    /**
     * 0 marks a view and 1 an action; an unset value is 0 and so reads as a view.
     */
    private int callType;
    private String deviceId;
    private String os;
    private String uid;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
