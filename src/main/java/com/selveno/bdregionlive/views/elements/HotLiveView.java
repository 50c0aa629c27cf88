package com.selveno.bdregionlive.views.elements;

import android.app.Activity;

/**
 * Page block of hot live anchors; the element config's "number" says how many.
 */
public class HotLiveView extends CircleLiveView {

    public HotLiveView(Activity activity) {
        super(activity, "热门直播", true, true);
    }

    public void setNum(int num) {
        load(num);
    }
}
