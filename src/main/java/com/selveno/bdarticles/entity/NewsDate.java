/*
 * Holds one day's article count together with its date and short week label, as plain fields with
 * getters and setters.
 */
package com.selveno.bdarticles.entity;

/**
 * Article count of one of the last days of a channel.
 */
public class NewsDate {
    private String date;
    /**
     * This is an int, so a count that was never set reads as 0.
     */
    private int count;
    private String weekShort;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getWeekShort() {
        return weekShort;
    }

    public void setWeekShort(String weekShort) {
        this.weekShort = weekShort;
    }
}
