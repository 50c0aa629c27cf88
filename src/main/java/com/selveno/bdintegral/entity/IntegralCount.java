package com.selveno.bdintegral.entity;

/**
 * The user's point counters: usable now, earned today and earned in all.
 */
public class IntegralCount {
    private int usable;
    private int today;
    private int total;

    public int getUsable() {
        return usable;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
