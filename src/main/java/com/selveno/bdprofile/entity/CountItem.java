package com.selveno.bdprofile.entity;

/**
 * Number of new themes for a user (and an anchor).
 */
public class CountItem {
    private int num;

    public int getNum() {
        return num;
    }
}
