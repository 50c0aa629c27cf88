package com.selveno.bdintegral.entity;

/**
 * One row of the points log (operatingtools/app/ins/log): where the points came from, when (ms) and how many (negative when spent).
 */
public class IntegralLog {
    private String source;
    private long createtime;
    private int count;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
