/*
 * Describes one entry in a share menu: an icon resource, a title, an integer type code and,
 * optionally, a selected icon and title plus link, picture and description strings. Static presets
 * cover the common entries and are built with the three-argument constructor. The other
 * constructors fill the selectable-state fields or the content fields.
 */
package com.selveno.bdbase.entity;

import com.selveno.bdbase.R;

public class ShareItem {
    /**
     * These presets are public, static and not final, so they are shared; calling setSelected or
     * any other setter on one changes it for every caller, and the field can even be reassigned.
     */
    public static ShareItem WechatCircle = new ShareItem(R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2);
    public static ShareItem WechatChat = new ShareItem(R.mipmap.share_icon_wechat, "转发给朋友",1);
    public static ShareItem Refresh = new ShareItem(R.mipmap.share_icon_refresh, "刷新", 4);
    public static ShareItem Copy = new ShareItem(R.mipmap.share_icon_copy, "复制", 5);
    public static ShareItem Weibo = new ShareItem(R.mipmap.share_icon_weibo, "分享微博", 10);
    /**
     * Unlike the others, it uses a drawable selector rather than a mipmap, so the icon's state is
     * handled by the drawable itself.
     */
    public static ShareItem Collect = new ShareItem(R.drawable.share_collect_selector, "收藏", 3);

    private int icon;
    /**
     * Stays -1 unless the five-argument constructor or setIconSelected supplies a resource.
     */
    private int iconSelected = -1;
    private String title;
    private String titleSelected;
    /**
     * False by default; no constructor sets it.
     */
    private boolean selected;
    private int type;
    private String link;//链接
    private String pic;//图片
    private String describe;//描述

    public ShareItem() {
    }

    /**
     * Leaves iconSelected at -1, titleSelected null and selected false.
     */
    public ShareItem(int icon, String title, String link, int type, String pic, String describe) {
        this.icon = icon;
        this.title = title;
        this.link = link;
        this.type = type;
        this.pic = pic;
        this.describe = describe;
    }

    /**
     * Sets the normal and selected icon and title pairs; link, pic and describe stay null.
     */
    public ShareItem(int icon, int iconSelected, String title, String titleSelected, int type) {
        this.icon = icon;
        this.iconSelected = iconSelected;
        this.title = title;
        this.titleSelected = titleSelected;
        this.type = type;
    }

    /**
     * Used by every preset, so iconSelected stays -1 and all optional strings stay null.
     */
    public ShareItem(int icon, String title, int type){
        this.icon = icon;
        this.title = title;
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconSelected() {
        return iconSelected;
    }

    public String getLink() {
        return link;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSelected() {
        return titleSelected;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconSelected(int iconSelected) {
        this.iconSelected = iconSelected;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSelected(String titleSelected) {
        this.titleSelected = titleSelected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
