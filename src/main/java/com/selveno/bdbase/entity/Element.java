/*
 * Carries the layout settings for one display element: which views sit above and below it, spacing
 * heights, line spacing above and below, a dark flag, a fixed position, a title, two lists of
 * content and a config string. It holds no logic; every member is a plain getter or setter.
 */
package com.selveno.bdbase.entity;

import java.util.List;

public class Element {
    /**
     * Every Integer field is boxed and stays null until set, so unboxing an unset one, for example
     * into an int, throws NullPointerException.
     */
    private Integer id;
    private Integer elementid;
    private Integer topView;
    private Integer bottomView;
    private Integer topSpaceHeight;
    private Integer bottomSpaceHeight;
    private Integer topLineSpaceTop;
    private Integer topLineSpaceBottom;
    private Integer bottomLineSpaceTop;
    private Integer bottomLineSpaceBottom;
    private boolean dark = false; //UI颜色（true：深色，false：浅色）
    private Integer fixPosition;
    private String title;
    /**
     * The element type is unknown at compile time. Readers must cast the entries, and nothing
     * except null can be added through this reference.
     */
    private List<?> data;
    /**
     * Accepts elements of any type, unlike data, and can be added to through the getter's
     * reference.
     */
    private List<Object> list;
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String config;

    public Integer getBottomLineSpaceBottom() {
        return bottomLineSpaceBottom;
    }

    public Integer getBottomLineSpaceTop() {
        return bottomLineSpaceTop;
    }

    public Integer getBottomSpaceHeight() {
        return bottomSpaceHeight;
    }

    public Integer getBottomView() {
        return bottomView;
    }

    public String getConfig() {
        return config;
    }

    public List<?> getData() {
        // Returns the stored reference itself, so changes made through it are seen by every holder
        // of this Element.
        return data;
    }

    public Integer getElementid() {
        return elementid;
    }

    public Integer getFixPosition() {
        // Null when unset, so check it before using it as an index.
        return fixPosition;
    }

    public Integer getId() {
        return id;
    }

    public List<Object> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTopLineSpaceBottom() {
        return topLineSpaceBottom;
    }

    public Integer getTopLineSpaceTop() {
        return topLineSpaceTop;
    }

    public Integer getTopSpaceHeight() {
        return topSpaceHeight;
    }

    public Integer getTopView() {
        return topView;
    }

    public boolean isDark() {
        return dark;
    }

    public void setBottomLineSpaceBottom(Integer bottomLineSpaceBottom) {
        this.bottomLineSpaceBottom = bottomLineSpaceBottom;
    }

    public void setBottomLineSpaceTop(Integer bottomLineSpaceTop) {
        this.bottomLineSpaceTop = bottomLineSpaceTop;
    }

    public void setBottomSpaceHeight(Integer bottomSpaceHeight) {
        this.bottomSpaceHeight = bottomSpaceHeight;
    }

    public void setBottomView(Integer bottomView) {
        this.bottomView = bottomView;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public void setData(List<?> data) {
        // Stores the given list as-is, including null.
        this.data = data;
    }

    public void setElementid(Integer elementid) {
        this.elementid = elementid;
    }

    public void setFixPosition(Integer fixPosition) {
        this.fixPosition = fixPosition;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopLineSpaceBottom(Integer topLineSpaceBottom) {
        this.topLineSpaceBottom = topLineSpaceBottom;
    }

    public void setTopLineSpaceTop(Integer topLineSpaceTop) {
        this.topLineSpaceTop = topLineSpaceTop;
    }

    public void setTopSpaceHeight(Integer topSpaceHeight) {
        this.topSpaceHeight = topSpaceHeight;
    }

    public void setTopView(Integer topView) {
        this.topView = topView;
    }
}
