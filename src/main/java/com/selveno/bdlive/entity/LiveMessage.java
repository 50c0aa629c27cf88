/*
 * Holds one message of a live activity, whose content field is an HTML fragment. The media and
 * text getters parse content with Jsoup again on every call, because nothing is cached. Each of
 * them returns an empty list or "" when content is null. getAllowMsg turns a null into 2 and
 * getTopTime turns a null into 0. isTop and isOfficialCertification are true only for the value 1
 * and false for null.
 */
package com.selveno.bdlive.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LiveMessage {

    private String userId;//发表用户id
    private String activityId;//活动id
    private Integer status;//状态
    private String createTimeString;//文字类型的时间
    private Integer sex;//性别
    private Integer allowMsg;//是否允许发表评论, 默认2
    private String regionId;//区域id
    private String content;//文本内容
    private String activityName;//活动名称
    private String userPhoto;//用户头像
    private Integer top;//是否是置顶消息，1-置顶消息

    private String id;//消息id
    private Integer type;//消息类型
    private String regionName;//地区名称
    private String userName;//用户名
    private Long createTime;//时间戳

    private String divcol;
    private Long topTime;

    /**
     * Starts at 0 rather than null, so isOfficialCertification reads false until a setter runs.
     * The setter may still store null, and the getter then returns that null unchanged.
     */
    private Integer officialCertification = 0;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * The default 2 is applied only on read and the field itself stays null, so setAllowMsg(null)
     * brings the default back.
     */
    public Integer getAllowMsg() {
        return allowMsg == null ? 2 : allowMsg;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public String getDivcol() {
        return divcol;
    }

    public String getId() {
        return id;
    }

    public List<HtmlItem> getImages() {
        List<HtmlItem> images = new ArrayList<>();
        if (content == null) return images;
        Document document = Jsoup.parse(content);
        Elements tags = document.select("img");
        for (Element tag : tags) { //图片
            String src = tag.attr("src");
            // The prefix test accepts both http and https addresses and drops empty, relative or
            // other-scheme sources.
            if (!TextUtils.isEmpty(src) && src.startsWith("http")) {
                HtmlItem htmlItem = new HtmlItem();
                htmlItem.src = src;
                Element linkTag = tag.parent();
                // Only the direct parent is checked, so an img inside a span inside an a element
                // gets no link.
                if (linkTag != null && linkTag.is("a")) {
                    htmlItem.link = linkTag.attr("href");
                }
                images.add(htmlItem);
            }
        }
        return images;
    }

    public Integer getOfficialCertification() {
        return officialCertification;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Joins the text of each non-empty p element with line breaks, and text outside p elements is
     * left out. Example: "<p>a</p><p></p><p>b</p>" yields "a\nb".
     */
    public String getTextLines() {
        if (content == null) return "";
        Document document = Jsoup.parse(content);
        Elements tags = document.select("p");
        StringBuilder lines = new StringBuilder();
        for (Element tag : tags) {
            String text = tag.text();
            if (TextUtils.isEmpty(text)) continue;
            lines.append("\n").append(text);
        }
        // Each line was added with a leading "\n", so substring(1) drops the first one. With no
        // lines the builder is empty and "" is returned.
        return lines.length() < 1 ? "" : lines.substring(1);
    }

    /**
     * Strips all tags and returns the whole text. Jsoup's text() collapses whitespace, so the
     * paragraph breaks that getTextLines keeps are lost here.
     */
    public String getTextOnly() {
        if (content == null) return "";
        Document document = Jsoup.parse(content);
        return document.text();
    }

    public Integer getTop() {
        return top;
    }

    public Long getTopTime() {
        return topTime == null ? 0 : topTime;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    /**
     * Walks video tags the same way getImages walks img tags, but it keeps any non-empty src with
     * no "http" prefix test.
     */
    public List<HtmlItem> getVideos() {
        List<HtmlItem> videos = new ArrayList<>();
        if (content == null) return videos;
        Document document = Jsoup.parse(content);
        Elements tags = document.select("video");
        for (Element tag : tags) { //视频
            String src = tag.attr("src");
            if (!TextUtils.isEmpty(src)) {
                HtmlItem htmlItem = new HtmlItem();
                htmlItem.src = src;
                Element linkTag = tag.parent();
                if (linkTag != null && linkTag.is("a")) {
                    htmlItem.link = linkTag.attr("href");
                }
                videos.add(htmlItem);
            }
        }
        return videos;
    }

    public boolean isOfficialCertification() {
        // The null check is needed because the setter can store null, and unboxing a null would
        // throw.
        return officialCertification != null && officialCertification == 1;
    }

    public boolean isTop() {
        // Any value other than 1, including null, counts as false.
        return top != null && top == 1;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAllowMsg(Integer allowMsg) {
        this.allowMsg = allowMsg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOfficialCertification(Integer officialCertification) {
        this.officialCertification = officialCertification;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
