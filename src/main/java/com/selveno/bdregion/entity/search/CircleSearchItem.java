/*
 * Plain holder of one hit, with getters and setters only. SearchResultFragment shows objTitle as
 * the row text and passes objId to the screen a tap opens, while objInfo stays raw text for a
 * caller to parse.
 */
package com.selveno.bdregion.entity.search;

/**
 * One search hit; objInfo holds the hit object as JSON.
 */
public class CircleSearchItem {
    private String objId;
    private String objTitle;
    private String photo;
    private String objInfo;

    public String getObjId() { return objId; }
    public void setObjId(String objId) { this.objId = objId; }
    public String getObjTitle() { return objTitle; }
    public void setObjTitle(String objTitle) { this.objTitle = objTitle; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getObjInfo() { return objInfo; }
    public void setObjInfo(String objInfo) { this.objInfo = objInfo; }
}
