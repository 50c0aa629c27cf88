/*
 * Node of a region tree: parentId names the parent node and children holds sub-nodes of the same
 * type, so the tree nests to any depth; Serializable so RegionListFragment can put a list of them
 * in its arguments Bundle.
 */
package com.selveno.bdregion.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A region (village or community) with its sub-regions.
 */
public class RegionItem implements Serializable {
    private String id;
    private String parentId;
    private String regionName;
    private List<RegionItem> children;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getRegionName() { return regionName; }
    public void setRegionName(String regionName) { this.regionName = regionName; }
    public List<RegionItem> getChildren() { return children; }
    public void setChildren(List<RegionItem> children) { this.children = children; }
}
