package com.selveno.bdbase.entity.weather;

/**
 * One day of a weather forecast: low and high temperature and the weather type text.
 */
public class WeatherDay {
    private String low;
    private String high;
    private String type;

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
