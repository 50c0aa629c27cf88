package com.selveno.bdlive.entity;

import java.util.List;

/**
 * The message list of a domain as answered by allDomainMsg.
 */
public class LiveMessageOut {

    private List<LiveMessage> lt;

    public List<LiveMessage> getLt() {
        return lt;
    }

    public void setLt(List<LiveMessage> lt) {
        this.lt = lt;
    }
}
