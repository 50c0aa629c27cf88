/*
 * Mutable request body naming a room by id, together with the call status to report.
 */
package com.selveno.grid.entity;

/**
 * Body of room/updateCall. status 0 hang up, 2 picked up.
 */
public class RoomStatusParam {

    private String id;
    private String divcol;
    /**
     * A primitive int that defaults to 0, so a body sent without setStatus reports a hang-up.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivcol() {
        return divcol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
