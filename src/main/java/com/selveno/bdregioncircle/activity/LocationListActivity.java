/*
 * Lets the user pick a place and hands it back to the caller. It gets the device location once
 * permission is granted, then searches points of interest through the LocationBridge provider,
 * either near that location or by the typed keyword and city code. Results arrive 10 per page into
 * a RecyclerView with load-more. pageNum and searchSeq are shared by every search path: a reset
 * sets pageNum back to 1 and bumps searchSeq so replies from an older search are dropped. Tapping
 * a row returns its latitude, longitude and title with RESULT_OK, and the back button returns
 * RESULT_CANCELED.
 */
package com.selveno.bdregioncircle.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.CustomLocation;
import com.selveno.bdbase.entity.CustomPoiItem;
import com.selveno.bdbase.entity.PoiSearchParam;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.adapter.LocationAdaper;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import permission.PermissionHelper;

import java.util.List;
import java.util.Map;

import callback.LocationBridge;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.theme.WindowUtils;

import intent.IntentUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.dialog2.MessageDialog;

public class LocationListActivity extends BaseActivity implements View.OnClickListener, LocationBridge.PoiCallback, OnLoadMoreListener {

    public BaseImageView backButton;
    public EditText searchInput;
    public RecyclerView locationList;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout pageContainer;
    public LocationAdaper adapter;

    /**
     * Passed to requestLocation to identify this requester.
     */
    public final String tag = LocationListActivity.class.getName();

    /**
     * The next page to request. It is reset to 1 by resetAndSearch and increased after each page
     * of results that arrives.
     */
    public int pageNum = 1;
    /**
     * Counts searches. Each request captures the value current when it was sent, and a reply is
     * used only if the counter has not moved since.
     */
    private int searchSeq = 0;
    public LocationBridge.Callback locationCallback;
    /**
     * Stay -1 until a location fix arrives. -1, -1 is also what searchPois receives for keyword
     * searches.
     */
    public double latitude = -1, longitude = -1;
    public String cityCode, keyword = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_location_list);

        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        backButton = findViewById(R.id.back);
        searchInput = findViewById(R.id.search);
        locationList = findViewById(R.id.location_list);
        refreshLayout = findViewById(R.id.refresh);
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

    /**
     * The result comes back under request code 0x9001, carrying the lat, lng and title extras set
     * in returnResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LocationListActivity.class);
        activity.startActivityForResult(intent, 0x9001);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);

        // Pull-to-refresh is off, and load-more stays off until onPoiListResult enables it after
        // the first page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(false);

        locationCallback = LocationBridge.getInstance().getCallback();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts a fresh search from page 1. Replies still in flight from
                // earlier keystrokes are then ignored through searchSeq.
                keyword = s.toString();
                resetAndSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping a row ends the activity with that item as the result.
        adapter = new LocationAdaper(item -> {
            returnResult(item);
        }, true);
        locationList.setLayoutManager(new LinearLayoutManager(this));
        locationList.setAdapter(adapter);
        locationList.addItemDecoration(new DividerLine(this, 15));

        // Asks for location only when a provider is registered. Without one, searchPois also does
        // nothing, so the list stays empty.
        if (locationCallback != null) {
            checkLocationPermission();
        }
    }

    /**
     * If permission is already granted, it goes straight to requestLocation. Otherwise it prompts
     * only the first time; once the request is marked, later visits skip both the prompt and the
     * location lookup.
     */
    public void checkLocationPermission() {
        if (!PermissionHelper.hasPermissions(PermissionHelper.permissions, this)) {
            if (!PermissionHelper.wasRequested("LOCATION_PERMISSION_KEY", this)) {
                String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();

                MessageDialog dialog = MessageDialog.getInstance(this);
                dialog.setTitle(appName + "需要申请权限");
                dialog.setMessage(appName + "需申请定位权限以便您能通过定位获取附近的位置列表。拒绝或取消授权不影响使用其他服务。");
                dialog.show();

                // The explanation dialog is shown before the system request and is closed by
                // dismissLoading in onPermissionResult.
                requestPermissions(PermissionHelper.permissions, result -> onPermissionResult(appName, result));
            }
        } else {
            requestLocation();
        }
    }

    /**
     * A grant leads straight to a location request without marking. Any other outcome is marked as
     * requested, so later visits will not prompt again.
     */
    public final void onPermissionResult(String appName, Map result) {
        // Runs on the UI thread because the callback may not arrive there and the dialog is a
        // view.
        runOnUiThread(() -> dismissLoading());

        if (PermissionHelper.hasPermissions(PermissionHelper.permissions, this)) {
            requestLocation();
            return;
        }
        // Points the user to settings only when the system reports that a rationale should be
        // shown.
        if (PermissionHelper.shouldShowRationale(PermissionHelper.permissions, this)) {
            showPermissionDialog(appName + "需申请定位权限以便您能通过定位获取附近的位置列表。拒绝或取消授权不影响使用其他服务。");
        }

        PermissionHelper.markRequested("LOCATION_PERMISSION_KEY", this);
    }

    /**
     * The settings screen's result code is not used. onLocationSettingsResult only checks the
     * permission state again on return.
     */
    private void openLocationSettings(View v) {
        launchActivity(IntentUtil.getSettingsIntent(this), result -> onLocationSettingsResult(result));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showPermissionDialog(String reason) {
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(reason)
                .setPositiveButton("去设置", v -> openLocationSettings(v))
                .setNegativeButton("取消", v -> {
                })
                .create().show();
    }

    private void onLocationSettingsResult(ActivityResult result) {
        if (PermissionHelper.hasPermissions(PermissionHelper.permissions, this)) {
            requestLocation();
        }
    }


    /**
     * Works only when a provider is registered. On success it stores the city code and coordinates
     * and restarts the search with them; on error it leaves the current list as it is.
     */
    public void requestLocation() {
        if (locationCallback != null) {
            locationCallback.requestLocation(this, tag, new LocationBridge.LocationCallback() {
                @Override
                public void success(CustomLocation location) {
                    cityCode = location.getCityCode();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    resetAndSearch();
                }

                @Override
                public void error() {
                }
            });
        }
    }

    /**
     * For example, with searchSeq at 3 and the user typing "a", pageNum becomes 1, searchSeq
     * becomes 4 and searchPois(-1, -1) runs. With an empty keyword, the stored coordinates are
     * used instead, which are -1 before any fix.
     */
    public void resetAndSearch() {
        pageNum = 1;
        searchSeq++;
        if (TextUtils.isEmpty(keyword)) {
            searchPois(latitude, longitude);
        } else {
            searchPois(-1, -1);
        }
    }

    /**
     * Reads the provider again at call time, so a search made while none is registered does
     * nothing.
     */
    public final void searchPois(double latitude, double longitude) {
        LocationBridge.Callback provider = LocationBridge.getInstance().getCallback();
        if (provider != null) {
            PoiSearchParam request = new PoiSearchParam();
            request.setKey(keyword);
            request.setCityCode(cityCode);
            // Page size 10 is the same value onPoiListResult compares against to find the last
            // page.
            request.setPageSize(10);
            request.setPageNum(pageNum);
            request.setLatitude(latitude);
            request.setLongitude(longitude);

            // This activity is passed as the context; results of a superseded search are dropped
            // before they reach onPoiListResult.
            final int seq = searchSeq;
            provider.searchPoi(this, new LocationBridge.PoiCallback() {
                @Override
                public void onPoiListResult(List poiItems, int pageCount) {
                    if (seq == searchSeq) LocationListActivity.this.onPoiListResult(poiItems, pageCount);
                }

                @Override
                public void error() {
                    if (seq == searchSeq) LocationListActivity.this.error();
                }

                // Single-item replies are passed on without the sequence check.
                @Override
                public void onPoiItemResult(CustomPoiItem item, int pos) {
                    LocationListActivity.this.onPoiItemResult(item, pos);
                }
            }, request);
        }
    }

    public final void dismissLoading() {
        MessageDialog.getInstance(this).dismiss();
    }

    @Override
    public void onPoiListResult(List poiItems, int pageCount) {
        refreshLayout.finishLoadMore();

        // Page 1 replaces the list and later pages append to it. pageNum is increased only after a
        // reply, so two load-more calls before a reply would both ask for the same page.
        if (pageNum == 1) {
            adapter.setNewData(poiItems);
        } else {
            adapter.addData(poiItems);
        }
        // For example, page 1 returning 10 items makes pageNum 2 and keeps load-more open. Page 2
        // returning 4 items then marks no more data.
        pageNum++;

        refreshLayout.setEnableLoadMore(true);
        // The second argument is AMap's rCode, not a page count; a short page is the last one.
        refreshLayout.setNoMoreData(poiItems.size() < 10);
    }

    /**
     * Only stops the load-more spinner. pageNum is not changed, so the next load-more asks for the
     * same page again.
     */
    @Override
    public void error() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Uses the same branch as resetAndSearch but keeps pageNum and searchSeq, so it continues the
     * current search with its next page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(keyword)) {
            searchPois(latitude, longitude);
        } else {
            searchPois(-1, -1);
        }
    }

    @Override
    public void onPoiItemResult(CustomPoiItem item, int pos) {

    }

    /**
     * The extra keys lat, lng and title are what the caller reads from the result intent.
     */
    public final void returnResult(CustomPoiItem item) {
        Intent data = new Intent();
        data.putExtra("lat", item.getLatitude());
        data.putExtra("lng", item.getLongitude());
        data.putExtra("title", item.getTitle());

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Pads the page by the status bar inset, because the window is full screen.
     */
    @Override
    public void onStatusBarHeight(int topInset) {
        pageContainer.setPadding(0, topInset, 0, 0);
    }
}
