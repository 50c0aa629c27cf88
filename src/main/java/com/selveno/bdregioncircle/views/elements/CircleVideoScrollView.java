/*
 * Horizontal strip that stays empty until setup. setup stores the end picture and link, adds the
 * start picture, then asks for one page of number items. On the answer, one cover per CircleItem
 * is appended and the end picture comes last, so the order is start picture, covers, end picture.
 * Each picture is a fixed-size, cropped image in the same row.
 */
package com.selveno.bdregioncircle.views.elements;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;
import com.selveno.bdviews.image.BaseImageView;

import java.util.List;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;
import e6.ListLoader;
import screen.ScreenUtil;

/**
 * Page block that scrolls sideways: a start picture, the latest region-circle videos (as many as
 * the config's number) and an end picture that opens the config's link.
 */
public class CircleVideoScrollView extends HorizontalScrollView {
    public final Activity activity;
    public final LinearLayout row;
    public final ListLoader loader;
    /**
     * Held in fields because the end picture is only added once the load answers.
     */
    public String endPic;
    public String link;

    public CircleVideoScrollView(Activity activity) {
        super(activity);
        this.activity = activity;
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(activity);
        addView(row);
        loader = new ListLoader(new ListLoader.ListCallback() {
            @Override
            public void onLoaded(List list, int page, int pageSize) {
                for (Object object : list) {
                    // The cast assumes the loader delivers CircleItem objects.
                    CircleItem item = (CircleItem) object;
                    addPicture(item.getVideoCover()).setOnClickListener(v ->
                            AnchorCircleDetailActivity.startDetail(activity, item.getId(), item.getDivcol()));
                }
                // The end picture is added even when the list is empty, so the strip then shows
                // just the start and end pictures.
                addPicture(endPic).setOnClickListener(v -> LinkOpener.open(link, activity));
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }, (androidx.lifecycle.LifecycleOwner) activity, activity);
    }

    /**
     * Nothing is cleared first, so calling setup twice appends another start picture and another
     * loaded run to the same row.
     */
    public void setup(int number, String startPic, String endPic, String link) {
        this.endPic = endPic;
        this.link = link;
        addPicture(startPic);
        loader.loadAll(1, number);
    }

    private View addPicture(String url) {
        BaseImageView image = new BaseImageView(activity);
        int width = ScreenUtil.dp2px(activity, 110);
        // Each picture is 110 dp wide with height at 4/3 of the width; at 3x density that is 330
        // px by 440 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 4 / 3);
        params.setMargins(ScreenUtil.dp2px(activity, 4), 0, ScreenUtil.dp2px(activity, 4), 0);
        image.setScaleType(BaseImageView.ScaleType.CENTER_CROP);
        row.addView(image, params);
        // Loads with no placeholder, so the cell stays blank until the image arrives.
        GlideImageLoader.loadImageNoPlaceholder(activity, url, image);
        return image;
    }
}
