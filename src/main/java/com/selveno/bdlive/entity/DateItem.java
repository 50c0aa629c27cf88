/*
 * Value holder for one calendar day: a weekday label, day and month numbers, and a request string,
 * all set at construction and replaceable through setters.
 */
package com.selveno.bdlive.entity;

public class DateItem {
    private String dayOfWeek;
    private Integer day;
    private Integer month;
    private String requestString;

    /**
     * Stores the arguments as given; nulls are accepted, and nothing checks that the day, month
     * and weekday agree.
     */
    public DateItem(String dayOfWeek, Integer day, Integer month, String requestString) {
        this.dayOfWeek = dayOfWeek;
        this.day = day;
        this.month = month;
        this.requestString = requestString;
    }

    public Integer getDay() {
        return day;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public Integer getMonth() {
        return month;
    }

    public String getRequestString() {
        return requestString;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setRequestString(String requestString) {
        this.requestString = requestString;
    }
}
