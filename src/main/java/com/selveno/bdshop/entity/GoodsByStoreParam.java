package com.selveno.bdshop.entity;

/**
 * Body of shopclient/app/product/goods/getByStore: one page of a store's goods (id = store id) in the given sort.
 */
public class GoodsByStoreParam {
    private String id;
    private int pageNum;
    private int pageSize;
    private int sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
