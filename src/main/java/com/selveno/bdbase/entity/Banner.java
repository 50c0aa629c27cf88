/*
 * Plain data holder for one banner entry: link, picture, titles, an optional video and a
 * navigation bar colour, with getters and setters only. getType and getVideoType report an unset
 * value as 0, while the other getters return fields as stored, null included.
 */
package com.selveno.bdbase.entity;

public class Banner {

    /**
     * 点击将要打开的链接
     */
    private String link;

    /**
     * 自定义导航栏背景色, #XXXXXX
     */
    private String navColor;

    private String pic;

    private Integer position;

    private String subtitle;

    private String title;

    private Integer type;

    private String video;

    private Integer videoType;

    public String getLink() {
        return link;
    }

    public String getNavColor() {
        return navColor;
    }

    public String getPic() {
        return pic;
    }

    public Integer getPosition() {
        return position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        // Null becomes 0 here so callers can unbox the result without a check; the field itself
        // stays null.
        return type == null ? 0 : type;
    }

    public String getVideo() {
        return video;
    }

    public Integer getVideoType() {
        // Same null-to-0 rule as getType; setVideoType can still store null.
        return videoType == null ? 0 : videoType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNavColor(String navColor) {
        this.navColor = navColor;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }
}
