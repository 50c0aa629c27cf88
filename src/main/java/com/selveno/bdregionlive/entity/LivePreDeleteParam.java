package com.selveno.bdregionlive.entity;

import java.util.List;

/**
 * Body that deletes live replays by id.
 */
public class LivePreDeleteParam {

    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
