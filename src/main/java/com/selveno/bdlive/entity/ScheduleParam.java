/*
 * Request body holding the list of schedule ids to look up in one call.
 */
package com.selveno.bdlive.entity;

import java.util.List;

/**
 * Body of matchInfo/getListByIds.
 */
public class ScheduleParam {

    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
