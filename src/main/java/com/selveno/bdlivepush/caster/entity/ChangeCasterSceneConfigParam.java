/*
 * Request body naming the component ids and the layout to apply to the caster scene, plus a type
 * code.
 */
package com.selveno.bdlivepush.caster.entity;

import java.util.List;

/**
 * Changes the components and layout of the caster scene while pushing.
 */
public class ChangeCasterSceneConfigParam {

    private List<String> componentIdList;
    private String layoutId;
    /**
     * Boxed, so an unset type stays null rather than defaulting to 0.
     */
    private Integer type;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
