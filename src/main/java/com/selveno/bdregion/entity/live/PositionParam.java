package com.selveno.bdregion.entity.live;

/**
 * Request body naming a live position by its id.
 */
public class PositionParam {
    private String positionId;

    public PositionParam(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() { return positionId; }
    public void setPositionId(String positionId) { this.positionId = positionId; }
}
