package com.selveno.bdelements.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Banner element config: which banners (ids, region), the width:height ratio, the indicator style
 * (1 = full width) and the auto-scroll interval.
 */
public class BannerConfig {

    @SerializedName("banner_ids")
    private String ids;
    private String region;
    private float width;
    private float height;
    private int indicator;
    private boolean showTitle;
    private int intervalTime;

    public String getIds() {
        return ids;
    }

    public String getRegion() {
        return region;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getIndicator() {
        return indicator;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public int getIntervalTime() {
        return intervalTime;
    }
}
