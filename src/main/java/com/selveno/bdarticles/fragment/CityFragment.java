/*
 * Shows a paged article list and a weather line for one area, which comes from device location, a
 * fixed fallback or a city picker. initData sets up the list, loaders and click handler, then
 * checks location permission. Each area path sets area, loads weather, notifies the
 * LocationListener and triggers a refresh. The refresh resets page and clears the adapter, and
 * requestArticles then fetches pageSize items for the current area. A one-thread scheduler polls
 * lastScrollTime to report idle scrolling until onDestroy shuts it down.
 */
package com.selveno.bdarticles.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.CityActivity;
import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdbase.entity.CustomLocation;
import com.selveno.bdbase.entity.weather.Weather;
import com.selveno.bdbase.entity.weather.WeatherDay;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import screen.ScreenUtil;

import loader.ArticleLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

import callback.LocationBridge;

import app.content.WeatherPresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import permission.PermissionHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import toast.ToastUtil;

public class CityFragment extends PageFragment implements EasyPermissions.PermissionCallbacks, OnRefreshListener, OnLoadMoreListener {

    public RecyclerView recyclerView;
    public ArticleAdapter articleAdapter;
    public ArticleLoader articleLoader;
    public LoadingView loadingView;
    public CustomSmartRefreshLayout refreshLayout;
    public final String TAG = CityFragment.class.getName();
    /**
     * Index of the next page to request. It is reset to 0 on refresh or on a picked area, and
     * advances only when a load returns at least one article, so an empty page is requested again
     * on the next load-more.
     */
    public int page = 0;
    public final int pageSize = 10;
    public LinearLayout changeAreaLayout;
    public FontTextView areaText;
    /**
     * Area name sent to the article loader and the picker; empty until permission handling,
     * location or the picker assigns it.
     */
    public String area = "";
    public BaseImageView weatherIcon;
    public FontTextView weatherText;
    public FontTextView tempText;
    public WeatherPresenter weatherLoader;
    public ScheduledExecutorService scheduler;
    /**
     * Written by the scroll listener on the UI thread and read on the scheduler's thread to
     * measure idle time.
     */
    public long lastScrollTime;
    public LocationListener locationListener;

    public interface LocationListener{
        void onAreaChanged(String area);
    }

    public static CityFragment newInstance(Bundle config) {
        CityFragment fragment = new CityFragment();
        fragment.setArguments(config);
        return fragment;
    }

    /**
     * Callers assign area before calling, since the label, listener and article load all read the
     * field, while cityCode goes only to the weather request; autoRefresh then leads to onRefresh,
     * which reloads from page 0.
     */
    private void setData(String cityCode) {
        areaText.setText(area);
        weatherLoader.loadWeather(cityCode, 2);
        if (locationListener != null) {
            locationListener.onAreaChanged(area);
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onFolded() {
        // The adapter and activity can be absent before initData has run, so the offset is skipped
        // then.
        if (articleAdapter != null && activity != null){
            articleAdapter.setTopOffset(ScreenUtil.getStatusBarHeight(activity));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial falls back to the same fixed area and code used by checkLocationPermission and
        // locate.
        area = "沈阳市";
        setData("210100");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page and clearing the adapter before the request makes the first successful
        // result the new first page.
        page = 0;
        articleAdapter.clear();
        requestArticles();
    }

    public final void requestArticles() {
        // Both gestures stay disabled until the loader's finish callback turns them back on, so no
        // second request starts while one is running.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        articleLoader.load(area, page, pageSize);
    }

    public void checkLocationPermission() {
        String[] perms = PermissionHelper.permissions;
        // There are three outcomes. Without permission, and with wasRequested not reporting the
        // key, the system dialog is shown and its answer comes back through
        // onRequestPermissionsResult. Without permission, and with the key reported, the default
        // area is used and no dialog is shown. With permission already held, the code goes
        // straight to locate.
        if (!EasyPermissions.hasPermissions(activity, perms)){
            if (!PermissionHelper.wasRequested("LOCATION_PERMISSION_KEY", activity)){
                EasyPermissions.requestPermissions(this, "需要获取您的定位权限", 69633, perms);
            }else{
                area = "沈阳市";
                setData("210100");
            }
        }else{
            locate();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_city;
    }

    @Override
    public void onPageResume() {

    }

    /**
     * Sends the current area to the picker. A result without data leaves area, weather and list
     * untouched, but refreshLayout.autoRefresh() still runs.
     */
    public final void openCityPicker() {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("area", area);
        launchActivity(intent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // This repeats setData's steps inline. It also resets page and clears the adapter
                // here, before autoRefresh.
                if (result.getData() != null){
                    area = result.getData().getStringExtra("area");
                    String code = result.getData().getStringExtra("code");
                    areaText.setText(area);
                    weatherLoader.loadWeather(code, 2);
                    if (locationListener != null){
                        locationListener.onAreaChanged(area);
                    }
                    page = 0;
                    articleAdapter.clear();
                }
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        articleAdapter = new ArticleAdapter(new ArrayList<>(), activity, true, false);
        articleAdapter.setPageName(pageTitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(articleAdapter);
        recyclerView.addItemDecoration(new DividerLine(activity, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // tell the listener once the list has not been scrolled for two seconds
        lastScrollTime = System.currentTimeMillis();
        // The check runs every second after a one-second delay. With the 2000 ms threshold, the
        // idle report first fires 2 to 3 seconds after the last scroll and then repeats every
        // second while idle.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastScrollTime > 2000 &&
                        listener != null) {
                    listener.onScrollStateChanged(false, CityFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll restarts the idle timer and reports scrolling at once.
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, CityFragment.this);
                }
            }
        });

        articleLoader = new ArticleLoader(new ArticleLoader.ArticleListener() {
            @Override
            public void onSuccess(List articles) {
                // The same callback serves refresh and load-more, so both finish calls are made
                // whichever one is active. Only a non-empty result moves page forward.
                if (articles != null && articles.size() > 0) {
                    articleAdapter.addAll(articles);
                    page++;
                }
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void finish() {
                // Fades the loading overlay over 500 ms and removes it from layout when the fade
                // ends. It then re-enables the gestures that requestArticles disabled.
                CityFragment.this.loadingView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        CityFragment.this.loadingView.setVisibility(View.GONE);
                    }
                });
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
            }
        }, this, activity);

        changeAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCityPicker();
            }
        });

        weatherLoader = new WeatherPresenter(activity, new WeatherPresenter.WeatherListener() {
            @Override
            public void onWeather(Weather weather) {
                // With no day data, the weather views keep their previous contents. Temperature
                // shows as "low/high", and the icon resource comes from the presenter for the type
                // text.
                WeatherDay weatherDay = weather.getWeather();
                if (weatherDay != null) {
                    String low = weatherDay.getLow();
                    String high = weatherDay.getHigh();
                    tempText.setText(low + "/" + high);
                    String type = weatherDay.getType();
                    weatherText.setText(type);
                    weatherIcon.setImageDrawable(activity.getResources().getDrawable(weatherLoader.getWeatherIcon(type)));
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });

        // This runs last so that views, adapter, loaders and listeners all exist before any area
        // path reaches setData.
        checkLocationPermission();
    }

    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    public final void locate() {
        // With no callback registered on the bridge, nothing happens: area stays as it is and no
        // refresh starts. A location error likewise changes nothing.
        LocationBridge.Callback callback = LocationBridge.getInstance().getCallback();
        if (callback != null) {
            callback.requestLocation(activity, TAG, new LocationBridge.LocationCallback() {
                @Override
                public void success(CustomLocation customLocation) {
                    area = customLocation.getCity();
                    String adCode = customLocation.getAdCode();
                    // only areas with an adcode starting with 21 are served, others fall back to the default city
                    if (!adCode.startsWith("21")) {
                        area = "沈阳市";
                        adCode = "210100";
                    }
                    // setData runs on both branches, so a located city outside the served range
                    // still loads content, under the default area and code.
                    setData(adCode);
                }

                @Override
                public void error() {

                }
            });
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more reuses the page already advanced by earlier loads. For example, after two
        // non-empty loads it requests page 2.
        requestArticles();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        locate();
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.artlist);
        loadingView = view.findViewById(R.id.loading);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        changeAreaLayout = view.findViewById(R.id.change_area);
        areaText = view.findViewById(R.id.area);
        weatherIcon = view.findViewById(R.id.weather_icon);
        weatherText = view.findViewById(R.id.weather);
        tempText = view.findViewById(R.id.temp);
    }

    @Override
    public void onDestroy() {
        // Stops the periodic idle check so it does not keep running after the fragment is
        // destroyed.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onUnfolded() {
        // The unfolded state offsets the list by the navigation bar height, where onFolded uses
        // the status bar height.
        if (articleAdapter != null && activity != null){
            articleAdapter.setTopOffset(ScreenUtil.getNavigationBarHeight(activity));
        }
    }
}
