package com.selveno.bdregioncircle.adapter;

import android.app.Activity;
import android.location.Location;

import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.activity.CircleDetailActivity;

import data.RemoteStreamState;

/**
 * Video cards of the region-circle feed of one filter, with the distance from the current fix once
 * setLocation has one; a tap opens the full-screen player of that feed at the card.
 */
public class CircleListAdapter extends CircleGridAdapter {
    public final RemoteStreamState.FilterType filterType;
    public double latitude;
    public double longitude;
    public boolean located;

    public CircleListAdapter(Activity context, RemoteStreamState.FilterType filterType) {
        super(context, null);
        this.filterType = filterType;
        setListener(position -> CircleDetailActivity.launch(context, position,
                filterType == RemoteStreamState.FilterType.FOLLOW ? 1 : 0, 1));
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        located = true;
        notifyDataSetChanged();
    }

    @Override
    public String info(CircleItem item) {
        if (!located || (item.getLatitude() == 0 && item.getLongitude() == 0)) {
            return item.getUserName();
        }
        float[] meters = new float[1];
        Location.distanceBetween(latitude, longitude, item.getLatitude(), item.getLongitude(), meters);
        String distance = meters[0] < 1000 ? Math.round(meters[0]) + "m" : String.format("%.1fkm", meters[0] / 1000);
        return item.getUserName() + " · " + distance;
    }
}
