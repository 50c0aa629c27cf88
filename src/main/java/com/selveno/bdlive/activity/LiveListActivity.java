/*
 * Screen that hosts a LiveListFragment under a back button. initView inflates the layout and finds
 * the views, and initData then wires the back button and puts a new fragment into the container.
 * Because the status bar is transparent, onStatusBarHeight pads the page down by the bar's height.
 */
package com.selveno.bdlive.activity;

import com.selveno.bdlive.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdlive.fragment.LiveListFragment;
import com.selveno.bdviews.image.BaseImageView;

import app.theme.WindowUtils;

public class LiveListActivity extends BaseActivity {
    public BaseImageView backButton;

    public LinearLayout pageContainer;

    private void onBackClick(View view){
        finish();
    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Extra flags
     * are added only when positive, so 0 or a negative value adds none.
     */
    public static void start(Context context, int flags){
        Intent intent = new Intent(context, LiveListActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if(flags > 0){
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this::onBackClick);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replace puts a new fragment in the container each time initData runs, removing whatever
        // fragment was there.
        Fragment fragment = new LiveListFragment();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_live_list);

        WindowUtils.setLightStatusBarFullscreen(this);

        WindowUtils.setStatusBarColor(this, R.color.trans_0);

        backButton = findViewById(R.id.back_btn);

        pageContainer = findViewById(R.id.page_out);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onStatusBarHeight(int top) {
        pageContainer.setPadding(0, top, 0, 0);
    }
}
