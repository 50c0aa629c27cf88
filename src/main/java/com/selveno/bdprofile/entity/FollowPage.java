package com.selveno.bdprofile.entity;

import java.util.List;

/**
 * One page of a follows or fans list with the list's total.
 */
public class FollowPage {
    private List<FollowUser> records;
    private int total;

    public List<FollowUser> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
