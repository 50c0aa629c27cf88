/*
 * Mutable value holder. The constructor sets all four fields, and each field has a plain getter
 * and setter.
 */
package app.model3;

/**
 * Holds coordinates with stop and success flags.
 */
public class LocationState {

    public boolean stop;
    public boolean success;
    public double lat;
    public double lng;

    /**
     * The parameter order is lat, lng, stop, success, which differs from the field declaration
     * order. Callers must pass the coordinates first.
     */
    public LocationState(double lat, double lng, boolean stop, boolean success) {
        this.lat = lat;
        this.lng = lng;
        this.stop = stop;
        this.success = success;
    }

    public boolean isStop() {
        return this.stop;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
