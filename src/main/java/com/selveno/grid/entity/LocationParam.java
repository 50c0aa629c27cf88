/*
 * Mutable request body with one latitude and longitude pair.
 */
package com.selveno.grid.entity;

/**
 * Body of room/updateLocation.
 */
public class LocationParam {

    /**
     * Both primitives default to 0.0, so a coordinate that was never set cannot be told apart from
     * a real zero.
     */
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
