/*
 * Models one red-envelope lottery activity shown in a live room, built either from a server JSON
 * reply or field by field through setters. The JSON constructor fills the activity data from a
 * nested "activity" object and the draw and status flags from the outer object. The participation
 * and visibility flags are only ever set through setters. The derived helpers getDuration,
 * getDurationText, attendEnable and getCountDownTime all read the same fields, so taskType,
 * taskConfig, startTimeLong, endTimeLong and countdownStartMinutes must be set before they are
 * called.
 */
package com.selveno.bdlive.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPackInfo {
    private Long id;
    private String name;
    private String liveRoomId;
    /**
     * Epoch milliseconds; getCountDownTime adds the countdown offset to this value.
     */
    private Long startTimeLong;
    /**
     * Epoch milliseconds, since attendEnable subtracts System.currentTimeMillis() from it
     * directly.
     */
    private Long endTimeLong;
    /**
     * Display strings kept apart from the millisecond fields; the JSON constructor never fills
     * them, so they stay null unless a setter is called.
     */
    private String startTime;
    private String endTime;
    private String adImageUrl;
    private Integer taskType;
    /**
     * JSON text whose optional "duration" key holds the task length in minutes, parsed anew on
     * every getDuration or getDurationText call.
     */
    private String taskConfig;
    private String totalAmount;
    private Integer sendCount;
    /**
     * Minutes after startTimeLong at which the countdown begins; it is not read from JSON, so it
     * must be set before getCountDownTime is used.
     */
    private Integer countdownStartMinutes;

    private Integer status;    // 活动状态

    private boolean participatedAndCompleted;// 活动已经参与并且任务完成

    private boolean hasDrawChance;  // 是否有抽奖机会
    private boolean participated; // 是否参加
    private boolean bagVisible; // 红包袋是否显示

    private boolean drawOpen = false; //抽奖是否开始
    private boolean taskCompleted = false; //任务是否完成

    public boolean isBagVisible() {
        return bagVisible;
    }

    public void setBagVisible(boolean bagVisible) {
        this.bagVisible = bagVisible;
    }

    public boolean isParticipated() {
        return participated;
    }

    public void setParticipated(boolean participated) {
        this.participated = participated;
    }

    public boolean isHasDrawChance() {
        return hasDrawChance;
    }

    public void setHasDrawChance(boolean hasDrawChance) {
        this.hasDrawChance = hasDrawChance;
    }

    public boolean isParticipatedAndCompleted() {
        return participatedAndCompleted;
    }

    public void setParticipatedAndCompleted(boolean participatedAndCompleted) {
        this.participatedAndCompleted = participatedAndCompleted;
    }

    public boolean isDrawOpen() {
        return drawOpen;
    }

    public void setDrawOpen(boolean drawOpen) {
        this.drawOpen = drawOpen;
    }

    public boolean isTaskCompleted() {
        return taskCompleted;
    }

    public void setTaskCompleted(boolean taskCompleted) {
        this.taskCompleted = taskCompleted;
    }

    /**
     * Tells whether a user joining now can still finish the task before the activity ends.
     */
    public boolean attendEnable() {
        //  任务类型 0 可直接参加
        if (taskType == 0) return true;
        // Required watch time in milliseconds; this is 0 when taskConfig has no usable duration.
        long duration = getDuration();

        long remain = endTimeLong - System.currentTimeMillis();
        // The comparison is strict: with 15 minutes left and a 10-minute task the result is true,
        // with exactly 10 minutes left it is false, and once the end time has passed it is false.
        return remain > duration;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    /**
     * The countdown start instant is startTimeLong plus the countdown minutes in milliseconds; for
     * example, startTimeLong 1000 with 5 minutes gives 1000 + 300000 = 301000.
     */
    public Long getCountDownTime() {
        return startTimeLong + countdownStartMinutes * 60 * 1000;
    }

    public Integer getCountdownStartMinutes() {
        return countdownStartMinutes;
    }

    public void setCountdownStartMinutes(Integer countdownStartMinutes) {
        this.countdownStartMinutes = countdownStartMinutes;
    }

    /**
     * @return 任务时长
     */
    public long getDuration() {
        // Converts the configured minutes to milliseconds, so a config of {"duration":10} yields
        // 600000; the 1000L makes the last multiplication long.
        try {
            JSONObject conf = new JSONObject(taskConfig);
            if (conf.has("duration")) {
                return conf.getInt("duration") * 60 * 1000L;
            }
        } catch (JSONException e) {
        }

        // Reached when the key is absent or the config text is not valid JSON, so a malformed
        // config counts as a zero-length task.
        return 0;
    }

    public String getDurationText() {
        try {
            JSONObject conf = new JSONObject(taskConfig);
            // Unlike getDuration, this uses getInt without a has() check, so a missing key throws
            // and falls into the catch below.
            int duration = conf.getInt("duration");
            return "观看直播" + duration + "分钟";
        } catch (Exception e) {
            // Any failure gives an empty label rather than an exception, so callers can display
            // the result directly.
            return "";
        }

    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getEndTimeLong() {
        return endTimeLong;
    }

    public void setEndTimeLong(Long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSendCount() {
        return sendCount;
    }

    public void setSendCount(Integer sendCount) {
        this.sendCount = sendCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Long getStartTimeLong() {
        return startTimeLong;
    }

    public void setStartTimeLong(Long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTaskConfig() {
        return taskConfig;
    }

    public void setTaskConfig(String taskConfig) {
        this.taskConfig = taskConfig;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Throws JSONException when "activity" is missing or a present key has the wrong type; each
     * absent key leaves its field at null.
     */
    public RedPackInfo(JSONObject obj) throws JSONException {//抽奖数据
        JSONObject act = obj.getJSONObject("activity");
        if (act.has("id"))
            this.id = act.getLong("id");
        if (act.has("name"))
            this.name = act.getString("name");
        if (act.has("liveRoomId"))
            this.liveRoomId = act.getString("liveRoomId");
        if (act.has("startTime"))
            this.startTimeLong = act.getLong("startTime");
        if (act.has("endTime"))
            this.endTimeLong = act.getLong("endTime");
        if (act.has("adImageUrl"))
            this.adImageUrl = act.getString("adImageUrl");
        if (act.has("taskType"))
            this.taskType = act.getInt("taskType");
        if (act.has("taskConfig"))
            this.taskConfig = act.getString("taskConfig");


        // drawOpen and activityStatus come from the outer object, not from "activity"; if drawOpen
        // is absent, it keeps its default of false.
        if (obj.has("drawOpen"))
            this.drawOpen = obj.getBoolean("drawOpen");
        if (obj.has("activityStatus"))
            status = obj.getInt("activityStatus");
    }


    /**
     * Leaves every field null or false, for callers that fill the object through setters.
     */
    public RedPackInfo() {
    }

}
