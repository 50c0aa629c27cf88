package com.selveno.bdlive.entity;

import java.util.List;

/**
 * The messages of an operation live room as answered by live/api/msg/all.
 */
public class OperationMessage {

    private List<LiveMessage> lt;

    public List<LiveMessage> getLt() {
        return lt;
    }

    public void setLt(List<LiveMessage> lt) {
        this.lt = lt;
    }
}
