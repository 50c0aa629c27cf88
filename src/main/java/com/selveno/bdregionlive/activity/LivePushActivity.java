/*
 * Runs the anchor's live page. initView binds the views and routes every click to onClick.
 * initData reads those views, so it must run after initView. initData loads the anchor from
 * AnchorPrefs, shows its replays and, for a caster anchor only, creates a CasterController whose
 * listener keeps the push button label in step with the caster. Picture components collect in
 * components, and componentIds turns them into the upload id list sent to the caster for scene
 * updates and for pushing. The goods panel and the goods picker share the goods list: the picker
 * refills it in place.
 */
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

import app.live2.ChangeGoodsPresenter;
import app.region.AnchorPrefs;
import live.caster.CasterController;
import toast.ToastUtil;

import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdlivepush.caster.entity.ComponentItem;
import com.selveno.bdlivepush.caster.views.ComponentPicAddView;

import java.io.File;

/**
 * The anchor's own live page: the anchor's replays (AnchorRecordFragment, count in the title), a
 * button that opens the preview editor for the anchor's room, and the goods for selling in the
 * live (GoodSetRightView; 讲解 sets the goods the live presents, 去选择 picks them from the store
 * given as extra "storeId"). A caster
 * anchor also gets the caster bar: picture components (from the media library) and the multi push
 * of them.
 */
public class LivePushActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The replay fragment's count callback sets this title.
     */
    public TextView titleView;
    public Anchor anchor;
    /**
     * Set only in initData when the anchor is a caster; for any other anchor it stays null.
     */
    public CasterController caster;
    /**
     * Kept in order of addition. componentIds sends ids in this order, and a tap on the count
     * label edits the last element.
     */
    public final List<ComponentItem> components = new ArrayList<>();
    public TextView componentsView;
    public TextView pushView;
    /**
     * Read from the intent extra "storeId"; start() adds no extras, so it is null when the page is
     * opened through start.
     */
    public String storeId;
    /**
     * Passed to each new GoodSetRightView. onGoSelect clears and refills this same list instead of
     * assigning a new one.
     */
    public final List goods = new ArrayList();
    /**
     * The most recently opened goods panel; the nested callbacks reach it through this field to
     * move the highlight.
     */
    public GoodSetRightView goodsView;

    public static void start(Context context) {
        Intent intent = new Intent(context, LivePushActivity.class);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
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
        componentsView = findViewById(R.id.caster_components);
        pushView = findViewById(R.id.caster_push);
        findViewById(R.id.caster_pic).setOnClickListener(this);
        componentsView.setOnClickListener(this);
        pushView.setOnClickListener(this);
        findViewById(R.id.goods).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The calls below use anchor at once, so AnchorPrefs must already hold an anchor when the
        // page opens.
        anchor = AnchorPrefs.getAnchor(this);
        storeId = getIntent().getStringExtra("storeId");
        // The fragment reports the replay count back, for example 3 gives the title "我的直播（3）".
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.record_container, AnchorRecordFragment.newInstance(anchor.getId(),
                        count -> titleView.setText("我的直播（" + count + "）")))
                .commit();
        if (anchor.getCaster()) {
            findViewById(R.id.caster_bar).setVisibility(View.VISIBLE);
            caster = new CasterController(this, anchor.getCasterId());
            // The button reads 停止推流 after the caster starts and 上推流 after it stops, so one button
            // serves both actions.
            caster.setCasterListener(new CasterController.CasterListener() {
                @Override
                public void start(String url) {
                    pushView.setText("停止推流");
                }

                @Override
                public void stop() {
                    pushView.setText("上推流");
                }
            });
        }
    }

    /**
     * A null item adds a picture component; else that component is edited (its picture is fetched
     * again by its upload id).
     */
    public final void editPicture(ComponentItem edited) {
        // onLocalFileSelected only shows a toast, so a file that is not in the media library never
        // becomes a component. onFileSelected stores the file id as the item's upload id, adds the
        // item once, refreshes the count label and sends the full id list to the caster.
        ComponentPicAddView dialog = new ComponentPicAddView(this);
        dialog.setData(edited);
        dialog.setCompleteListener(new ComponentPicAddView.PicCompleteListener() {
            @Override
            public void onLocalFileSelected(File file, ComponentItem item) {
                ToastUtil.show("请先上传到媒资库");
            }

            @Override
            public void onFileSelected(FileItem file, ComponentItem item) {
                item.setMyUploadId(file.getId());
                // contains uses equals, so an item that comes back a second time is not listed
                // twice and the count stays right.
                if (!components.contains(item)) {
                    components.add(item);
                }
                componentsView.setText("组件（" + components.size() + "）");
                // The whole current id list is sent, not just the changed item.
                caster.updateScene(componentIds(), null);
            }
        });
        dialog.show();
    }

    /**
     * Maps each component to its upload id in list order; with no components it returns an empty
     * list.
     */
    public final List<String> componentIds() {
        List<String> ids = new ArrayList<>();
        for (ComponentItem item : components) {
            ids.add(item.getMyUploadId());
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.create_pre) {
            new PreviewEditBottomWindow(this, anchor.getId(), null).show();
        } else if (v.getId() == R.id.caster_pic) {
            editPicture(null);
        } else if (v.getId() == R.id.caster_components && !components.isEmpty()) {
            editPicture(components.get(components.size() - 1));
        } else if (v.getId() == R.id.caster_push) {
            // The last argument is true when the caster is not started, so the same tap starts a
            // stopped push or stops a running one.
            caster.startPush(componentIds(), null, !caster.isStarted());
        } else if (v.getId() == R.id.goods) {
            // A new panel is built on each tap. A chosen good is sent through changeGoods, and the
            // highlight moves only after onChanged; on error the message is shown and the
            // highlight stays.
            goodsView = new GoodSetRightView(this, goods, new GoodSetRightView.SelectListener() {
                @Override
                public void onItemSelected(Goods item, int pos) {
                    new ChangeGoodsPresenter(LivePushActivity.this, LivePushActivity.this, new ChangeGoodsPresenter.ChangeGoodsCallback() {
                        @Override
                        public void onChanged() {
                            goodsView.setCurrent(pos);
                        }

                        @Override
                        public void error(int code, String msg) {
                            ToastUtil.show(msg);
                        }
                    }).changeGoods(anchor.getId(), item);
                }

                @Override
                public void onGoSelect() {
                    // The picked list replaces goods. setCurrent(-1) clears the highlight because
                    // old positions no longer match the new list.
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
