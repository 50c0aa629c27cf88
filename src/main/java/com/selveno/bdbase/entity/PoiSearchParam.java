/*
 * Plain holder for one POI search request: a keyword, a city code, paging by page size and page
 * number, and a latitude/longitude point, each with a getter and setter and no checks. The paging
 * and coordinate fields are primitives, so they read 0, not null, until set.
 */
package com.selveno.bdbase.entity;

/**
 * A POI search: keyword, city code, page and the centre of the search circle.
 */
public class PoiSearchParam {
    private String key;
    private String cityCode;
    private int pageSize;
    private int pageNum;
    private double latitude;
    private double longitude;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
