/*
 * Lets the user move channels between a "my channels" grid and a "more channels" grid and reports
 * the outcome to the caller. Three ChannelLoader queries fill the grids, and each tap moves a Page
 * between the two adapters and sets changed. finish() renumbers both lists, saves them through
 * ChannelSaver when changed, and returns the user's channel list plus any selected id.
 */
package com.selveno.bdelements.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import app.theme.WindowUtils;
import app.ui.adapter.MoreChannelAdapter;
import app.ui.adapter.MyChannelAdapter;

import channel.ChannelLoader;
import channel.ChannelSaver;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollGridView;

import screen.ScreenUtil;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelEditActivity extends BaseActivity {

    /**
     * Set by any move between grids; it decides both the result code and whether the lists are
     * saved.
     */
    public boolean changed = false;
    /**
     * Id of the channel tapped outside delete mode; -1 means the editor closed without a choice.
     */
    public long selectedId = -1L;

    public LinearLayout pageOut;
    public BaseImageView closeButton;
    public Button edit;
    public NoScrollGridView myChannelGrid;
    public NoScrollGridView moreChannelGrid;

    public MyChannelAdapter myChannelAdapter;
    public MoreChannelAdapter moreChannelAdapter;

    @Override
    public void setPortrait() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        this.pageOut.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        ChannelLoader loader = new ChannelLoader(this);

        this.closeButton.setOnClickListener(this::onCloseClick);
        this.edit.setOnClickListener(this::onEditClick);
        // init() must run before the loads, because the callbacks write into the adapters it
        // creates.
        this.init();

        // Load type 2 fills the my-channel adapter through insertItems, and type 1 appends through
        // addItems. Each result is posted with runOnUiThread before it touches an adapter.
        loader.load(2, new ChannelLoader.ChannelCallback() {
            @Override
            public void onResult(List<Page> results) {
                ChannelEditActivity.this.runOnUiThread(()->setMyChannels(results));
            }

            @Override
            public void error() {

            }
            private void setMyChannels(List<Page> results) {
                myChannelAdapter.insertItems(results);
            }

            @Override
            public void finish() {

            }
        });

        loader.load(1, new ChannelLoader.ChannelCallback() {
            @Override
            public void onResult(List<Page> results) {
                ChannelEditActivity.this.runOnUiThread(()->addMyChannels(results));
            }

            @Override
            public void error() {

            }
            private void addMyChannels(List<Page> results) {
                myChannelAdapter.addItems(results);
            }

            @Override
            public void finish() {

            }
        });

        // Type 0 feeds the more-channel grid, whose height is then recomputed because it is sized
        // by hand.
        loader.load(0, new ChannelLoader.ChannelCallback() {
            @Override
            public void onResult(List<Page> results) {
                runOnUiThread(()->setMoreChannels(results));
            }

            @Override
            public void error() {

            }
            private void setMoreChannels(List<Page> results) {
                moreChannelAdapter.addItems(results);
                updateMoreGridHeight();
            }

            @Override
            public void finish() {

            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_channel_edit);
        // 全屏、状态栏颜色透明
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        this.edit = findViewById(R.id.edit_btn);
        this.myChannelGrid = findViewById(R.id.my_channel_grid);
        this.moreChannelGrid = findViewById(R.id.more_channel_grid);
        this.closeButton = findViewById(R.id.close_btn);
        this.pageOut = findViewById(R.id.page_out);
    }

    private void onCloseClick(View view){
        this.closeEditor();
    }

    private void onEditClick(View view){
        this.toggleDeleteMode();
    }

    private void init() {
        this.myChannelAdapter = new MyChannelAdapter(this);
        this.myChannelGrid.setAdapter(this.myChannelAdapter);
        this.myChannelGrid.setOnItemClickListener(this::onMyChannelClick);

        this.moreChannelAdapter = new MoreChannelAdapter(this);
        this.moreChannelGrid.setAdapter(this.moreChannelAdapter);
        this.moreChannelGrid.setOnItemClickListener(this::onMoreChannelClick);
    }

    /**
     * The label names the action of the next tap: "完成" while delete marks are shown, "编辑"
     * otherwise.
     */
    public void toggleDeleteMode() {
        if (this.myChannelAdapter.getShowDel()) {
            this.edit.setText("编辑");
            this.myChannelAdapter.setShowDel(false);
            return;
        }else{
            this.edit.setText("完成");
            this.myChannelAdapter.setShowDel(true);
        }
    }

    public void closeEditor() {
        this.finish();
    }

    /**
     * In delete mode a tap moves the item to the more grid. Items with commended value 2 stay put,
     * and tapping the last remaining item only shows a toast. Outside delete mode the tap records
     * the id and closes the editor.
     */
    public final void onMyChannelClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.myChannelAdapter.getShowDel()) {

            Page item = this.myChannelAdapter.getChannelList().get(position);
            if (item.getCommended() == 2) return;

            if (this.myChannelAdapter.getCount() <= 1) {
                ToastUtil.show("请至少保留一个栏目");
                return;
            }

            // commended 0 marks the page as not chosen before it is appended to the more list.
            item.setCommended(0);
            this.myChannelAdapter.removeItem(position);
            this.moreChannelAdapter.addItem(item);
            this.changed = true;
            this.updateMoreGridHeight();
            return;
        }

        Page item = this.myChannelAdapter.getItem(position);
        this.selectedId = item.getId();
        this.finish();
    }

    public final void onMoreChannelClick(AdapterView<?> parent, View view, int position, long id) {
        Page item = this.moreChannelAdapter.getChannelList().get(position);
        // commended 1 marks the page as chosen; it is appended to the end of my channels.
        item.setCommended(1);
        this.moreChannelAdapter.removeItem(position);
        this.myChannelAdapter.addItem(item);
        this.changed = true;
        this.updateMoreGridHeight();
    }

    /**
     * Both closing and selecting a channel end here. Result code 200 means the lists changed, and
     * 201 means they did not.
     */
    @Override
    public void finish() {
        Intent intent = this.buildResultIntent();

        if (this.changed) {
            this.setResult(200, intent);
        } else {
            this.setResult(201, intent);
        }

        super.finish();
    }

    public final Intent buildResultIntent() {
        List<Page> myChannels = this.myChannelAdapter.getChannelList();
        // Positions are rewritten 1-based in display order, so three channels get 1, 2 and 3, and
        // the saved and returned lists carry the new order.
        for (int i = 0; i < myChannels.size(); i++) {
            Page page = myChannels.get(i);
            page.setPosition(i + 1);
        }

        List<Page> channelList = this.moreChannelAdapter.getChannelList();
        for (int i = 0; i < channelList.size(); i++) {
            Page page = channelList.get(i);
            page.setPosition(i + 1);
        }

        // Saving happens only when something moved, and each list goes to the saver as its own
        // array.
        if (this.changed) {
            ChannelSaver saver = new ChannelSaver(this);
            Page[] myChannelArr = new Page[myChannels.size()];
            myChannels.toArray(myChannelArr);
            saver.save(myChannelArr);
            
            Page[] moreChannelArr = new Page[channelList.size()];
            channelList.toArray(moreChannelArr);
            saver.save(moreChannelArr);
        }

        Intent intent = new Intent();
        // The cast needs getChannelList to return an ArrayList; otherwise a ClassCastException is
        // thrown here.
        intent.putParcelableArrayListExtra("mychannels", (ArrayList<? extends Parcelable>)myChannels);
        intent.putExtra("selected", this.selectedId);

        return intent;
    }

    /**
     * Sets the height to whole rows of four cells at 62dp each. For example, 9 items give 2 full
     * rows plus a remainder of 1, so 3 rows and 186dp in pixels; an empty list gives height 0.
     */
    public final void updateMoreGridHeight() {
        ViewGroup.LayoutParams params = this.moreChannelGrid.getLayoutParams();

        int count = this.moreChannelAdapter.getCount();
        int gap = count % 4;
        int lines = count / 4;

        int height = ScreenUtil.dp2px(this, 62.0F);
        if (gap != 0) {
            lines++;
        }
        
        params.height = lines * height;

        this.moreChannelGrid.setLayoutParams(params);
    }
}
