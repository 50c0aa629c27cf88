/*
 * VideoView whose finishActivity closes the Activity it was built with.
 */
package com.selveno.bdplayer.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FullVideoView extends VideoView {
    public final Activity activity;
    public FullVideoView(@NonNull Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity, so an application
        // or wrapped context cannot build this view.
        activity = (Activity)context;
    }

    public FullVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity)context;
    }

    public FullVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity)context;
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }
}
