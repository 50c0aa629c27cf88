package com.selveno.bdintegral.entity;

/**
 * Body of a points exchange: the points type to exchange and how many points.
 */
public class ExchangeParam {
    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
