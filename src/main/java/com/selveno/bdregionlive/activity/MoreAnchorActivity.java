/*
 * Lets the user pick a region and returns it to the caller as an activity result. start launches
 * it for a result with request code 0x9101. Picking a list item or pressing the all button sets
 * RESULT_OK with name and id extras before finishing. The AnchorLoader fills the adapter, first
 * with an unfiltered load and then again after every edit of the search box, using the source
 * value from the launching intent.
 */
package com.selveno.bdregionlive.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.MoreAnchorAdapter;
import com.selveno.bdregionlive.adapter.MoreAnchorChildrenAdapter;
import com.selveno.bdviews.image.BaseImageView;

import java.util.List;

import loader.AnchorLoader;

import toast.ToastUtil;

import app.theme.WindowUtils;

public class MoreAnchorActivity extends BaseActivity implements View.OnClickListener {
    public BaseImageView backButton;
    public EditText searchInput;
    public RecyclerView list;
    public MoreAnchorAdapter adapter;
    public AnchorLoader presenter;
    public TextView allButton;
    public LinearLayout pageOut;
    /**
     * Passed to every load and to the adapter; initData overwrites it from the intent, where a
     * missing extra yields 0 rather than -1.
     */
    public int source = -1;
    public String keyword;

    public static void start(Activity activity, int source) {
        Intent intent = new Intent(activity, MoreAnchorActivity.class);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, 0x9101);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            source = intent.getIntExtra("source", 0);
        }
        init();
    }

    private void init() {
        backButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so each keystroke issues a new load; clearing the box
                // repeats the initial unfiltered request made at the end of init.
                keyword = editable.toString();
                if (TextUtils.isEmpty(keyword)) {
                    presenter.load(1, "", source);
                } else {
                    presenter.load(0, keyword, source);
                }
            }
        });
        // Selecting a region in the adapter returns it at once through finishWithResult.
        adapter = new MoreAnchorAdapter(this, new MoreAnchorChildrenAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(RegionItem item) {
                finishWithResult(item);
            }
        },source);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        presenter = new AnchorLoader(this, this, new AnchorLoader.Callback() {
            @Override
            public void onLoaded(List list) {
                // Each result replaces the whole adapter list rather than appending to it.
                adapter.setData(list);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {

            }
        });
        // The presenter is assigned above, before this first unfiltered load runs.
        presenter.load(1,"", source);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_more_anchor);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        searchInput = findViewById(R.id.search);
        list = findViewById(R.id.list);
        allButton = findViewById(R.id.all);
        pageOut = findViewById(R.id.page_out);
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
    public void onStatusBarHeight(int topInset) {
        // Pads the page content by the status-bar inset passed to this callback.
        pageOut.setPadding(0, topInset, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.all) {
            Intent intent = new Intent();
            // Returns the fixed name 全部 with an empty id; OfficalLiveListActivity stores that
            // empty string as its regionId and reloads.
            intent.putExtra("name", "全部");
            intent.putExtra("id", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns the chosen region's name and id under the same keys the all button uses.
     */
    public final void finishWithResult(RegionItem item) {
        Intent intent = new Intent();
        intent.putExtra("name", item.getRegionName());
        intent.putExtra("id", item.getId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
