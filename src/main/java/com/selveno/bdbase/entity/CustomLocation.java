/*
 * Mutable holder with getters and setters only. It keeps the fix's two coordinates and the
 * address, split from country down to street number, plus a city code and the adCode. Nothing is
 * checked or derived, so each value is only what the caller sets.
 */
package com.selveno.bdbase.entity;

/**
 * A location fix with its reverse-geocoded address, handed out by callback.LocationBridge.
 */
public class CustomLocation {
    /**
     * Both coordinates default to 0.0, so an unset fix reads as latitude 0, longitude 0 and is not
     * told apart from a real point there.
     */
    private double latitude;
    private double longitude;
    /**
     * String fields default to null until set, so a reader must allow for any address part being
     * absent.
     */
    private String address;
    private String poiName;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String cityCode;
    private String adCode;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPoiName() { return poiName; }
    public void setPoiName(String poiName) { this.poiName = poiName; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNumber() { return streetNumber; }
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
}
