/*
 * Request body for the anchor list, with getters and setters only and no checks or defaults.
 */
package com.selveno.bdregionlive.entity;

import java.util.List;

/**
 * Body of the anchor list: paging, and optional region and anchor-type filters (null is left out).
 */
public class AnchorListParam {

    /**
     * Boxed Integer fields stay null until set, so an unset page or type stays absent instead of
     * becoming 0 as an int would.
     */
    private Integer pageNum;
    private Integer pageSize;
    /**
     * Region ids to filter by. The list is stored as passed, not copied.
     */
    private List<String> regionIds;
    private Integer anchorType;

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public List<String> getRegionIds() {
        return regionIds;
    }

    public void setRegionIds(List<String> regionIds) {
        this.regionIds = regionIds;
    }

    public Integer getAnchorType() {
        return anchorType;
    }

    public void setAnchorType(Integer anchorType) {
        this.anchorType = anchorType;
    }
}
