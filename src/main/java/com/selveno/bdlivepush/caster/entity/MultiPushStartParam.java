/*
 * Request body for the co-host push: the id, whether to start or stop, and the components and
 * layout to send.
 */
package com.selveno.bdlivepush.caster.entity;

import java.util.List;

/**
 * Starts (type 1) or stops (type 0) sending the caster picture to the co-host list.
 */
public class MultiPushStartParam {

    private String id;
    /**
     * Boxed, so an unset value is null rather than 0, which would read as stop.
     */
    private Integer type;
    /**
     * Same shape as in ChangeCasterSceneConfigParam: a list of component ids plus a layout id.
     */
    private List<String> componentIdList;
    private String layoutId;
    private Integer startType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<String> getComponentIdList() {
        return componentIdList;
    }

    public void setComponentIdList(List<String> componentIdList) {
        this.componentIdList = componentIdList;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public Integer getStartType() {
        return startType;
    }

    public void setStartType(Integer startType) {
        this.startType = startType;
    }
}
