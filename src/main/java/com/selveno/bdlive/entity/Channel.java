/*
 * Plain data holder for a channel whose column id, column name and description getters choose
 * between two sets of fields based on the static flag FeatureDefaults.enabledByDefault, which is
 * read on every call, so results follow the flag's current value.
 */
package com.selveno.bdlive.entity;

import app.settings.FeatureDefaults;

public class Channel {
    private Integer columnId;
    private String columnName;
    private Long count;
    private String description;
    private String icon;
    private Integer id;
    private String intro;
    private String name;
    private Integer showCount;
    private Boolean subscribe;
    private Integer type;

    public Integer getColumnId() {
        // When the flag is false this returns id instead, so with columnId 5 and id 3 the result
        // is 3, and a value passed to setColumnId is not seen here.
        return FeatureDefaults.enabledByDefault ? columnId : id;
    }

    public String getColumnName() {
        // Falls back to name when the flag is false; getName always returns name whatever the flag
        // holds.
        return FeatureDefaults.enabledByDefault ? columnName : name;
    }

    public Long getCount() {
        return count;
    }

    public String getDescription() {
        // Same switch: intro replaces description when the flag is false, so calling
        // setDescription alone leaves this returning intro.
        return FeatureDefaults.enabledByDefault ? description : intro;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public Boolean getSubscribe() {
        return subscribe;
    }

    public Integer getType() {
        return type;
    }

    public void setColumnId(Integer columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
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
