/*
 * Holds a replay date split into separate year, month and day numbers plus an id, as plain getters
 * and setters.
 */
package com.selveno.bdarticles.entity;

/**
 * A date that has a programme replay.
 */
public class ProgramDate {
    private int id;
    private int yearNum;
    /**
     * No range is checked here, so any int is stored exactly as given.
     */
    private int monthNum;
    private int dayNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYearNum() {
        return yearNum;
    }

    public void setYearNum(int yearNum) {
        this.yearNum = yearNum;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public void setMonthNum(int monthNum) {
        this.monthNum = monthNum;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }
}
