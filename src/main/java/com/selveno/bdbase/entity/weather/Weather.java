package com.selveno.bdbase.entity.weather;

/**
 * Weather reply for a city: today's forecast.
 */
public class Weather {
    private String city;

    private WeatherDay weather;

    public String getCity() {
        return city;
    }

    public WeatherDay getWeather() {
        return weather;
    }
}
