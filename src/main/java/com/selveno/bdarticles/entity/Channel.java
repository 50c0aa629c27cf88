/*
 * Holds one channel record with two parallel sets of fields: columnId/columnName/description and
 * id/name/intro. Three getters choose between the sets using FeatureDefaults.enabledByDefault. The
 * matching column setters write both sets, so either mode sees the value.
 */
package com.selveno.bdarticles.entity;

import app.settings.FeatureDefaults;

public class Channel {
    private int approveCount;
    private int artCount;
    private Integer columnId;
    private String columnName;
    private Long count;
    private String description;
    private String icon;
    private Integer id;
    private String intro;
    private String name;
    private Integer showCount;
    /**
     * Boxed, so null when never set.
     */
    private Boolean subscribe;
    private Integer type;
    private int closeShare;

    public int getApproveCount() {
        return this.approveCount;
    }

    public int getArtCount() {
        return this.artCount;
    }

    /**
     * Returns columnId when the flag is on and id otherwise. After setColumnId(5) then setId(7),
     * it returns 5 with the flag on and 7 with it off.
     */
    public Integer getColumnId() {
        return FeatureDefaults.enabledByDefault ? this.columnId : this.id;
    }

    public String getColumnName() {
        return FeatureDefaults.enabledByDefault ? this.columnName : this.name;
    }

    public Long getCount() {
        return this.count;
    }

    public String getDescription() {
        return FeatureDefaults.enabledByDefault ? this.description : this.intro;
    }

    public String getIcon() {
        return this.icon;
    }

    public Integer getId() {
        return this.id;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getName() {
        return this.name;
    }

    public Integer getShowCount() {
        return this.showCount;
    }

    public Boolean getSubscribe() {
        return this.subscribe;
    }

    public Integer getType() {
        return this.type;
    }

    public void setApproveCount(int approveCount) {
        this.approveCount = approveCount;
    }

    public void setArtCount(int artCount) {
        this.artCount = artCount;
    }

    /**
     * Writes both fields, so getColumnId gives the same value in both modes until setId overrides
     * id.
     */
    public void setColumnId(Integer columnId) {
        this.columnId = columnId;
        this.id = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
        this.name = columnName;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    /**
     * Mirrors the value into intro so getDescription reads it in either mode; setIntro alone
     * changes only the flag-off result.
     */
    public void setDescription(String description) {
        this.description = description;
        this.intro = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public void setSubscribe(Boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
