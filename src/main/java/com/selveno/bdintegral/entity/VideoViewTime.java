/*
 * Room row in video_view_time for the seconds one user watched on one day, keyed by the combined
 * string id. The Integer time may be null until it is set.
 */
package com.selveno.bdintegral.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user's video watch seconds on one day; id is "userId_yyyy-MM-dd".
 */
@Entity(tableName = "video_view_time")
public class VideoViewTime {
    /**
     * Because the combined user and day form the key, two rows cannot exist for the same user and
     * date.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String userId;
    private Integer time;
    private String date;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
