/*
 * Pairs a message type with a count of new messages; both boxed values may be null.
 */
package com.selveno.xsd.entity;

public class NewMessageCount {
    public NewMessageCount(Integer type, Integer nums) {
        this.type = type;
        this.nums = nums;
    }

    private Integer type;
    private Integer nums;

    public Integer getNums() {
        return nums;
    }

    public Integer getType() {
        return type;
    }

    public void setNums(Integer nums) {
        this.nums = nums;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
