package com.selveno.bdarticles.adapter;

import android.app.Activity;

import app.navigation.ElementListenerHolder;

/**
 * The two-column short-video list with the page elements above the videos.
 */
public class ShortVideoElementLoadingAdapter extends ShortVideoLoadingAdapter {

    public ShortVideoElementLoadingAdapter(Activity activity, ElementListenerHolder listenerHolder) {
        super(activity);
        this.elementActivity = activity;
        this.listenerHolder = listenerHolder;
    }
}
