/*
 * Groups fifteen fields, including status codes, a creation time, region data, a JSON object and a
 * nested LiveRoom, as plain get/set pairs with no logic or checks.
 */
package com.selveno.grid.entity;

import org.json.JSONObject;

public class Room {

    private String id;
    private String roomId;
    /**
     * Boxed Long, so an unset creation time is null rather than 0.
     */
    private Long createtime;
    private String roomdiv;
    private String divcol;
    private String area;//行政区划
    private String otherId;
    /**
     * roomStatus and status are separate fields, and neither setter touches the other.
     */
    private Integer roomStatus;
    private Integer status;
    private String userId;//用户id
    /**
     * Held by reference: setObj keeps the caller's JSONObject and getObj returns that same
     * instance, so a change made through either side shows in both.
     */
    private JSONObject obj;
    private String regionId;//行政区划id
    /**
     * Boxed like the other numeric fields, so null means the value was never set.
     */
    private Integer msgType;
    /**
     * The nested object is kept as given and never built here.
     */
    private LiveRoom liveRoom;
    private String myMsg;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMyMsg() {
        return myMsg;
    }

    public void setMyMsg(String myMsg) {
        this.myMsg = myMsg;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public JSONObject getObj() {
        return obj;
    }

    public void setObj(JSONObject obj) {
        this.obj = obj;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getRoomdiv() {
        return roomdiv;
    }

    public void setRoomdiv(String roomdiv) {
        this.roomdiv = roomdiv;
    }

    public String getDivcol() {
        return divcol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public Integer getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(Integer roomStatus) {
        this.roomStatus = roomStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
