/*
 * Shows one user's following and fans lists as two swipeable tabs, opening on the tab chosen by
 * the caller. The static start method packs the user id, name and tab index into the intent.
 * initListener reads them back, builds one fragment per tab and gives each a CountListener. A
 * listener routes its fragment's count into its own tab's custom view through setTabCount.
 * initView must run before initListener, because that is where every view field is found.
 */
package com.selveno.bdprofile.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.fragment.FansFragment;
import com.selveno.bdprofile.fragment.FollowFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import format.NumberFormatter;

import app.theme.WindowUtils;

/**
 * FFUserActivity - Displays a user's following and fans lists
 * 
 * Two tabs:
 * - Following: People that the user follows
 * - Fans: People that follow the user
 * 
 * Each tab has a custom view whose count text is updated by the child fragments.
 * 
 * Intent Extras:
 * - "id": User ID (String)
 * - "name": Username for title display (String)
 * - "sel": Selected tab index (0=following, 1=fans) (int)
 */
public class FFUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the two tab labels; its length sets how many tabs get a custom view.
     */
    private String[] titles;
    /**
     * Holds the fragments in tab order: index 0 is the follow list and index 1 the fans list,
     * matching titles.
     */
    private List fragments;
    private QuickFragmentPageAdapter pagerAdapter;
    private String userId;
    private String userName;
    private int selectedIndex;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView backButton, goCommendButton;
    private LinearLayout pageOut;

    /**
     * Callback interface for receiving count updates
     * Used by child fragments to update tab counts dynamically
     */
    public interface CountListener {
        /**
         * Each listener built in initListener is bound to one fixed tab index.
         */
        void onCountChanged(int count);
    }

    /**
     * Start FFUserActivity - Displays user's following and fans lists
     * 
     * @param parent Parent activity
     * @param userId User ID
     * @param userName Username for title display
     * @param sel Selected tab index (0=following, 1=fans)
     * @param callback Callback for receiving activity result
     */
    public static void start(BaseActivity parent, String userId, String userName, int sel, ActivityResultCallback callback) {
        Intent intent = new Intent(parent, FFUserActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("name", userName);
        intent.putExtra("sel", sel);
        // The result goes to callback through the base activity's launchActivity.
        parent.launchActivity(intent, callback);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
        // If an extra is missing, selectedIndex falls back to 0 and userName to null.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("id");
            selectedIndex = intent.getIntExtra("sel", 0);
            userName = intent.getStringExtra("name");
        }

        titleView.setText(userName);
        backButton.setOnClickListener(this);
        goCommendButton.setOnClickListener(this);
        titles = new String[]{"关注", "粉丝"};
        fragments = new ArrayList();

        // Index 0 is the first tab, so follow counts land on the "关注" tab.
        CountListener followCountListener = new CountListener() {
            @Override
            public void onCountChanged(int count) {
                FFUserActivity.this.setTabCount(0, count);
            }
        };
        fragments.add(FollowFragment.newInstance(userId, followCountListener));

        CountListener fansCountListener = new CountListener() {
            @Override
            public void onCountChanged(int count) {
                FFUserActivity.this.setTabCount(1, count);
            }
        };
        fragments.add(FansFragment.newInstance(userId, fansCountListener));

        pagerAdapter = new QuickFragmentPageAdapter<>(
                getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so neither tab's list is
        // rebuilt when the user swipes between them.
        viewPager.setOffscreenPageLimit(2);
        
        // setupWithViewPager builds the tabs from the adapter, so the custom views must be
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        
        int tabCount = titles.length;
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = this.createTabView(i);
                tab.setCustomView(tabView);
            }
        }
        // For example, "sel" = 1 opens the fans tab; without the extra the following tab shows.
        viewPager.setCurrentItem(selectedIndex);
    }

    private View createTabView(int index) {
        // Inflating with a null root means the view is not attached here; the tab becomes its
        // parent in setCustomView.
        View inflate = getLayoutInflater().inflate(R.layout.ff_tab_item, null, false);
        TextView textView = inflate.findViewById(R.id.text);
        textView.setText(titles[index]);
        return inflate;
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_ff_user);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        this.backButton = findViewById(R.id.back);
        this.titleView = findViewById(R.id.username);
        this.tabLayout = findViewById(R.id.tab);
        this.viewPager = findViewById(R.id.tab_viewpager);
        this.goCommendButton = findViewById(R.id.go_commend);
        this.pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Finds the count text inside the tab's custom view. If the tab or its custom view is not
     * there yet, the count is dropped. A count of 0 or less hides the text, so a user with no fans
     * shows only the label. A positive count is shown as NumberFormatter formats it.
     */
    private void setTabCount(int index, int count) {
        TabLayout.Tab tab = this.tabLayout.getTabAt(index);
        if (tab != null && tab.getCustomView() != null) {
            TextView countText = tab.getCustomView().findViewById(R.id.count_text);
            countText.setText(NumberFormatter.format(count));
            if (count > 0) {
                countText.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by view id, so both share this one listener.
        if (v.getId() == R.id.back) {
            this.finish();
        } else if (v.getId() == R.id.go_commend) {
            CommendUserActivity.start(this);
        }
    }

    @Override
    public void onStatusBarHeight(int height) {
        // Pushes the content below the status bar, since the window is drawn fullscreen with a
        // transparent bar.
        this.pageOut.setPadding(0, height, 0, 0);
    }
}
