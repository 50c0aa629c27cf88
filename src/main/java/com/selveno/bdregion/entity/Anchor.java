/*
 * Plain holder, with a getter and setter per field, of whether the user is an anchor or a caster
 * and the ids that go with each. CircleSaveActivity reads regionId from the Anchor that
 * AnchorPrefs returns to choose the region a new post goes to.
 */
package com.selveno.bdregion.entity;

/**
 * The current user's anchor/caster identity, kept in the "anchor" preferences.
 */
public class Anchor {
    private boolean anchor;
    private String id;
    private int type;
    private String regionId;
    private boolean caster;
    private String casterId;

    public boolean getAnchor() { return anchor; }
    public void setAnchor(boolean anchor) { this.anchor = anchor; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getRegionId() { return regionId; }
    public void setRegionId(String regionId) { this.regionId = regionId; }
    public boolean getCaster() { return caster; }
    public void setCaster(boolean caster) { this.caster = caster; }
    public String getCasterId() { return casterId; }
    public void setCasterId(String casterId) { this.casterId = casterId; }
}
