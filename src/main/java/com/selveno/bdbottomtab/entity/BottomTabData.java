/*
 * Mutable settings bag describing one bottom tab. Its defaults give a normal tab with a resource
 * image and a plain-text label. The int icons, colours, position and delay default to 0, and the
 * strings default to null until set.
 */
package com.selveno.bdbottomtab.entity;

import tabtype.ImageType;
import tabtype.TabType;
import tabtype.TextType;

/**
 * Description of one bottom tab for EasyBottomView.
 */
public class BottomTabData {
    private TabType type = TabType.NORMAL;
    private ImageType imageType = ImageType.RES;
    private TextType textType = TextType.TEXT;
    private boolean up;
    /**
     * netSelIcon and netUnSelIcon have the same shape as the sel / unSel URL arguments of
     * NormalTab.setNetIconData and BigImageTab.setNetIconData.
     */
    private String netSelIcon;
    private String netUnSelIcon;
    private String text;
    /**
     * icon and unIcon are resource ids. 0 means none, which is how NormalTab and BigImageTab treat
     * an absent local icon.
     */
    private int icon;
    private int unIcon;
    /**
     * selTextColor and unTextColor form the pair that NormalTab.setTextColorPair takes; textColor
     * is a single fixed colour.
     */
    private int selTextColor;
    private int unTextColor;
    private int textColor;
    private int position;
    private String anim;
    private String animFrame;
    /**
     * animDelay matches the delay argument of AnimTab.setAnimData, which AnimTab waits in
     * milliseconds before playing.
     */
    private int animDelay;

    public TabType getType() { return type; }
    public void setType(TabType type) { this.type = type; }
    public ImageType getImageType() { return imageType; }
    public void setImageType(ImageType imageType) { this.imageType = imageType; }
    public TextType getTextType() { return textType; }
    public void setTextType(TextType textType) { this.textType = textType; }
    public boolean isUp() { return up; }
    public void setUp(boolean up) { this.up = up; }
    public String getNetSelIcon() { return netSelIcon; }
    public void setNetSelIcon(String netSelIcon) { this.netSelIcon = netSelIcon; }
    public String getNetUnSelIcon() { return netUnSelIcon; }
    public void setNetUnSelIcon(String netUnSelIcon) { this.netUnSelIcon = netUnSelIcon; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public int getUnIcon() { return unIcon; }
    public void setUnIcon(int unIcon) { this.unIcon = unIcon; }
    public int getSelTextColor() { return selTextColor; }
    public void setSelTextColor(int selTextColor) { this.selTextColor = selTextColor; }
    public int getUnTextColor() { return unTextColor; }
    public void setUnTextColor(int unTextColor) { this.unTextColor = unTextColor; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getAnim() { return anim; }
    public void setAnim(String anim) { this.anim = anim; }
    public String getAnimFrame() { return animFrame; }
    public void setAnimFrame(String animFrame) { this.animFrame = animFrame; }
    public int getAnimDelay() { return animDelay; }
    public void setAnimDelay(int animDelay) { this.animDelay = animDelay; }
}
