/*
 * Shows one region's page, identified by the 'id' extra, with its circle fragment and a follow
 * button. The fragment reports its item count, which the activity writes into the title. A follow
 * tap sends the request through FollowLoader. On success the button becomes a fixed followed
 * label, a FollowItem is posted on the default EventBus, and RegionHelper refreshes.
 */
package com.selveno.bdregion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.R;
import com.selveno.bdregioncircle.fragment.AnchorCircleFragment;

import org.greenrobot.eventbus.EventBus;

import app.model3.FollowItem;
import follow.FollowLoader;
import region.RegionHelper;
import toast.ToastUtil;

/**
 * A region's home page: its approved circle videos (count in the title) and a follow button.
 */
public class RegionMainPageActivity extends BaseActivity implements View.OnClickListener {
    public String regionId;
    public TextView titleView;
    public TextView followView;
    public FollowLoader followLoader;

    public static void start(Context context, String regionId) {
        Intent intent = new Intent(context, RegionMainPageActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", regionId);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        regionId = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_region_main_page);
        titleView = findViewById(R.id.title);
        followView = findViewById(R.id.region_follow);
        findViewById(R.id.back).setOnClickListener(this);
        followView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        followLoader = new FollowLoader(this, this, new FollowLoader.FollowCallback() {
            @Override
            public void onFollowed(String id) {
                followView.setText("已关注");
                // Dropping the listener makes the follow one-way on this page, so later taps send
                // no further requests.
                followView.setOnClickListener(null);
                // The event carries the region id with followed true, so other screens that
                // receive it can mark the same region.
                EventBus.getDefault().post(new FollowItem(id, true));
                RegionHelper.refresh(RegionMainPageActivity.this);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        // The count callback sets the title: a count of 12 shows '圈子主页（12）'.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.region_container, AnchorCircleFragment.newInstance(regionId, 1, false,
                        count -> titleView.setText("圈子主页（" + count + "）")))
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.region_follow) {
            // followLoader is created in initData, so this relies on initData having run before
            // any tap.
            followLoader.follow(regionId);
        }
    }
}
