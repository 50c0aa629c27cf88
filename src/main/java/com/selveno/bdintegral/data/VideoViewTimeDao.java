/*
 * Room queries over video_view_time, where each row holds one user's watch seconds for one day.
 */
package com.selveno.bdintegral.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selveno.bdintegral.entity.VideoViewTime;

@Dao
public interface VideoViewTimeDao {

    /**
     * SUM gives NULL, which reads as a null Integer, when the user has no rows.
     */
    @Query("SELECT SUM(time) FROM video_view_time where userId = :userId")
    Integer getTotalTimeByUser(String userId);

    @Query("SELECT time FROM video_view_time where id = :id")
    Integer getViewTime(String id);

    /**
     * Dates compare as text, which orders yyyy-MM-dd strings by calendar date. The lower bound is
     * inclusive.
     */
    @Query("SELECT SUM(time) FROM video_view_time where userId = :userId and date >= :date")
    Integer getTotalTimeByUserSince(String userId, String date);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertViewTimes(VideoViewTime... views);

    @Query("DELETE FROM video_view_time where date <= :date")
    void deleteViewTimesBefore(String date);
}
