package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * Body asking for region media by their ids.
 */
public class RegionByIdParam {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
