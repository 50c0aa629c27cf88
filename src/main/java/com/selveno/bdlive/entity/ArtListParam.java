/*
 * Mutable holder for list query parameters: a page number and page size with defaults, plus
 * optional channel, tag and page identifiers that stay null until set.
 */
package com.selveno.bdlive.entity;

import java.util.List;

public class ArtListParam {
    /**
     * Defaults to the first page with ten items per page; the setters store any value, including
     * zero or negatives, without checks.
     */
    private int page = 1;
    private int size = 10;

    private Integer channelid;
    private List<String> tagids;
    private Integer pageid;

    public Integer getChannelid() {
        return channelid;
    }

    public int getPage() {
        return page;
    }

    public Integer getPageid() {
        return pageid;
    }

    public int getSize() {
        return size;
    }

    public List<String> getTagids() {
        return tagids;
    }

    public void setChannelid(Integer channelid) {
        this.channelid = channelid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageid(Integer pageid) {
        this.pageid = pageid;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTagids(List<String> tagids) {
        this.tagids = tagids;
    }
}
