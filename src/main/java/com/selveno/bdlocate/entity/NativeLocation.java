package com.selveno.bdlocate.entity;

/**
 * A platform location fix: latitude and longitude only.
 */
public class NativeLocation {
    private double lat;
    private double lng;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
}
