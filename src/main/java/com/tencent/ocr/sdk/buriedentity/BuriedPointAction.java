/*
 * Gson-mapped record of one tracked step, serialized with the capitalized keys Stage, Action, Info
 * and Timestamp. The strings start empty rather than null, and the timestamp starts at -1 until
 * setTimestamp is called. Plain getters and setters are its only behavior.
 */
package com.tencent.ocr.sdk.buriedentity;

import com.google.gson.annotations.SerializedName;

public class BuriedPointAction {
    @SerializedName("Stage")
    public String stage = "";

    @SerializedName("Action")
    public String action = "";

    @SerializedName("Info")
    public String info = "";

    @SerializedName("Timestamp")
    public long timestamp = -1;

    public String getAction() {
        return action;
    }

    public String getInfo() {
        return info;
    }

    public String getStage() {
        return stage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
