/*
 * Mutable holder for one patrol point: its position, scope, time value, status and address.
 */
package com.selveno.grid.entity;

/**
 * One patrol point (smartcity/api/patrol/save). status: 0 first point, 1 running, 3 last point.
 */
public class LocationParam2 {

    /**
     * lat and lon are primitives and read 0.0 until set.
     */
    private double lat;
    private double lon;
    private String scope;
    private long timestamps;
    /**
     * A primitive int, so a point whose status was never set reads 0 and counts as a first point;
     * any later point needs its status set explicitly.
     */
    private int status;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public long getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
