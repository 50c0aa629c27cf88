/*
 * Data holder for a named group with an id, a list of Domain entries and two boolean switches; the
 * getter returns the stored list itself, so callers share it with this object.
 */
package com.selveno.bdlive.entity;

import com.selveno.bdbase.entity.Domain;

import java.util.List;

public class LiveGroup {
    private String id;
    private String name;
    private List<Domain> domains;
    /**
     * Primitive booleans default to false when never set, while the other fields default to null.
     */
    private boolean hasProgram;
    private boolean liveSeekEnable;

    public List<Domain> getDomains() {
        return domains;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHasProgram() {
        return hasProgram;
    }

    public boolean isLiveSeekEnable() {
        return liveSeekEnable;
    }

    public void setDomains(List<Domain> domains) {
        this.domains = domains;
    }

    public void setHasProgram(boolean hasProgram) {
        this.hasProgram = hasProgram;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveSeekEnable(boolean liveSeekEnable) {
        this.liveSeekEnable = liveSeekEnable;
    }

    public void setName(String name) {
        this.name = name;
    }
}
