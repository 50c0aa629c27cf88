/*
 * Wraps the video_view_time DAO of the shared IntegralDataBase. Inserts and deletes have Async
 * forms that queue the work on the TaskExecutor pool and return at once. Reads call the DAO
 * directly and block the calling thread; in IntegralManager that is the io thread of a config load
 * callback.
 */
package com.selveno.bdintegral.data;

import android.content.Context;

import com.selveno.bdintegral.entity.VideoViewTime;

import app.executor.TaskExecutor;

public class VideoViewTimeRepository {
    public final VideoViewTimeDao dao;

    public VideoViewTimeRepository(Context context) {

        dao = IntegralDataBase.getInstance(context).videoViewTimeDao();
    }

    /**
     * Returns at once and the delete runs later on the executor, so the caller never sees its
     * failures.
     */
    public void deleteViewTimesBeforeAsync(String date) {
        TaskExecutor.getInstance().getExecutor().execute(() -> deleteViewTimesBefore(date));
    }

    public Integer getViewTime(String id) {
        return dao.getViewTime(id);
    }

    /**
     * The executor runs the insert after this returns, so several queued writes for the same id
     * end with whichever one runs last.
     */
    public void insertViewTimesAsync(VideoViewTime... views) {
        TaskExecutor.getInstance().getExecutor().execute(() -> insertViewTimesSync(views));
    }

    public final void deleteViewTimesBefore(String date) {
        dao.deleteViewTimesBefore(date);
    }

    /**
     * Runs on the caller's thread; insertViewTimesAsync uses it off the calling thread.
     */
    public final void insertViewTimesSync(VideoViewTime[] view) {
        dao.insertViewTimes(view);
    }

    public Integer getTotalTimeByUser(String userId) {
        return dao.getTotalTimeByUser(userId);
    }

    public Integer getTotalTimeByUserSince(String userId, String date) {
        return dao.getTotalTimeByUserSince(userId, date);
    }
}
