/*
 * Mutable holder filled field by field through setters, with nothing checked. String fields stay
 * null and coordinates 0.0 until set.
 */
package com.selveno.bdbase.entity;

/**
 * One place found by a POI search.
 */
public class CustomPoiItem {
    private String title;
    private String adName;
    private String snippet;
    private String provinceName;
    /**
     * Defaults to 0.0 like longitude, so an unset place reads as latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
