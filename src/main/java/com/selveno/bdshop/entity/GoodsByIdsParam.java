/*
 * Request for one page of goods chosen by id: the id list is stored as given, not copied, and both
 * page ints default to 0 until set.
 */
package com.selveno.bdshop.entity;

import java.util.List;

/**
 * Body of shopclient/app/product/goods/detailOrList: goods by id, one page.
 */
public class GoodsByIdsParam {
    private List<String> ids;
    private int pageNum;
    private int pageSize;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
