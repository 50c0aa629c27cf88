/*
 * Plain holder of a user's level number, level name and growth value, with no logic of its own;
 * the int fields read 0 until they are set.
 */
package com.selveno.bdintegral.entity;

/**
 * A user's level: number, name and the growth value reached.
 */
public class UserLevel {
    private int level;
    private String name;
    private int growth;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }
}
