package com.selveno.bdintegral.entity;

import java.util.List;

/**
 * Daily sign-in state: whether today is signed and the seven days of the current round.
 */
public class SignMission {
    private boolean todaySigned;
    private List<SignItem> list;

    public boolean getTodaySigned() {
        return todaySigned;
    }

    public void setTodaySigned(boolean todaySigned) {
        this.todaySigned = todaySigned;
    }

    public List<SignItem> getList() {
        return list;
    }

    public void setList(List<SignItem> list) {
        this.list = list;
    }
}
