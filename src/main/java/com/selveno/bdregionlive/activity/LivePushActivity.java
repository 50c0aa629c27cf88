package com.selveno.bdregionlive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.entity.Anchor;
import com.selveno.bdregion.view.PreviewEditBottomWindow;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.fragment.AnchorRecordFragment;
import com.selveno.bdregionlive.views.GoodSetRightView;
import com.selveno.bdregionlive.views.GoodsSelectRightView;
import com.selveno.bdshop.entity.Goods;

import java.util.ArrayList;
import java.util.List;

import app.region.AnchorPrefs;

/**
 * The anchor's own live page: the anchor's replays (AnchorRecordFragment, count in the title), a
 * button that opens the preview editor for the anchor's room, and the goods for selling in the
 * live (GoodSetRightView; 去选择 picks them from the store given as extra "storeId").
 */
public class LivePushActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public Anchor anchor;
    public String storeId;
    public final List goods = new ArrayList();
    public GoodSetRightView goodsView;

    public static void start(Context context) {
        Intent intent = new Intent(context, LivePushActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_live_push);
        titleView = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.create_pre).setOnClickListener(this);
        findViewById(R.id.goods).setOnClickListener(this);
    }

    @Override
    public void initData() {
        anchor = AnchorPrefs.getAnchor(this);
        storeId = getIntent().getStringExtra("storeId");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.record_container, AnchorRecordFragment.newInstance(anchor.getId(),
                        count -> titleView.setText("我的直播（" + count + "）")))
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.create_pre) {
            new PreviewEditBottomWindow(this, anchor.getId(), null).show();
        } else if (v.getId() == R.id.goods) {
            goodsView = new GoodSetRightView(this, goods, new GoodSetRightView.SelectListener() {
                @Override
                public void onItemSelected(Goods item, int pos) {
                    goodsView.setCurrent(pos);
                }

                @Override
                public void onGoSelect() {
                    new GoodsSelectRightView(LivePushActivity.this, list -> {
                        goods.clear();
                        goods.addAll(list);
                        goodsView.setCurrent(-1);
                    }, storeId, anchor.getId(), 0).show();
                }
            }, 0);
            goodsView.show();
        }
    }
}
