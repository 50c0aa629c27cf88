/*
 * Lets the user pick a city and returns it to the calling screen. initView binds the views.
 * initData then shows the area passed in, configures the list and requests areas through
 * AreaRequest, building CityAdapter from the children of the first returned item. Picking a city
 * calls returnResult, which sets RESULT_OK with the name and code and closes the page.
 */
package com.selveno.bdarticles.activity;

import android.content.Intent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.CityAdapter;
import com.selveno.bdarticles.entity.CityItem;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.article.AreaRequest;

import java.util.List;

import toast.ToastUtil;

import app.theme.WindowUtils;

/**
 * 城市选择页
 */
public class CityActivity extends BaseActivity {
    public BaseImageView backButton;
    public FontTextView currentCityView;
    public RecyclerView cityList;

    public CityAdapter cityAdapter;
    public AreaRequest areaPresenter;

    public CoordinatorLayout pageRoot;

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String area = intent.getStringExtra("area");
            // If the "area" extra is missing, getStringExtra returns null and the label shows no
            // text.
            currentCityView.setText(area);
        }
        cityList.setLayoutManager(new LinearLayoutManager(this));
        // List items are separated by a divider built with the dp12 dimension in pixels.
        cityList.addItemDecoration(new DividerLine(this, getResources()
                .getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));
        areaPresenter = new AreaRequest(new AreaRequest.AreaCallback() {
            @Override
            public void onLoaded(List data) {
                // Only the first element's children are listed, and data.get(0) throws
                // IndexOutOfBoundsException on an empty list. A new adapter is built each time
                // onLoaded runs.
                cityAdapter = new CityAdapter(((CityItem) data.get(0)).getChildren(), CityActivity.this, new CityAdapter.OnCitySelectedListener() {
                    @Override
                    public void onCitySelected(String name, String code) {
                        returnResult(name, code);
                    }
                });
                cityList.setAdapter(cityAdapter);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        }, this, this);
        // The request is sent only after the list is configured, so the adapter can be attached as
        // soon as the data arrives.
        areaPresenter.loadAreas(1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_city);
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back_btn);
        currentCityView = findViewById(R.id.current_city);
        cityList = findViewById(R.id.city_list);
        pageRoot = findViewById(R.id.page_out);
    }

    @Override
    public void onStatusBarHeight(int topPadding) {
        // The top padding keeps the page content below the status bar.
        pageRoot.setPadding(0, topPadding, 0, 0);
    }

    /**
     * Returns the picked city under "area", the same key initData reads, along with "code", then
     * finishes the activity.
     */
    public final void returnResult(String name, String code) {
        Intent intent = new Intent();
        intent.putExtra("area", name);
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
        finish();
    }
}
