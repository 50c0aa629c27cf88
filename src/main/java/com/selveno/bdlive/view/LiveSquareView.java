/*
 * Shows a staggered grid of the domains in one live group. loadSquare fetches the group's domains
 * through LiveApi on an IO thread and hands the result to the adapter on the main thread, together
 * with the group's hasProgram flag. setLargeMode switches between 3 and 6 columns and tells the
 * adapter to resize its items.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.live.net.LiveApi;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.ChannelSquareGridAdapter;
import com.selveno.bdlive.entity.LiveGroup;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.List;

public class LiveSquareView extends LinearLayout {

    private NoScrollListview gridView;
    private ChannelSquareGridAdapter adapter;
    private Context context;

    public LiveSquareView(Context context) {
        this(context, null);
    }


    public LiveSquareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSquareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveSquareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_live_square, this);
        gridView = findViewById(R.id.grid);
        // Starts with three columns, the same layout setLargeMode(false) restores.
        gridView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ChannelSquareGridAdapter(context);
        gridView.setAdapter(adapter);
        gridView.addItemDecoration(new SpaceItemDecoration(5));
    }

    /**
     * The network call runs on Schedulers.io and the observer runs on the Android main thread, so
     * the adapter is only touched on the UI thread.
     */
    public void loadSquare(LiveGroup liveGroup) {
        RetrofitFactory.get(context).getRetrofit()
                .create(LiveApi.class)
                .getGroupDomains(liveGroup.getId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object o) {
                        onResult((Result) o);
                    }

                    protected void onResult(Result result) {
                        // Any result whose code is not 200 is dropped and the grid keeps its
                        // current data.
                        if (result.getCode() != 200) {
                        return;
                    }
                        List data = (List) result.getData();
                        // The data is passed as a raw List cast from the result, along with the
                        // group's hasProgram flag.
                        adapter.setData(data, liveGroup.isHasProgram());
                }
                });
    }

    /**
     * Swaps the layout manager between 6 and 3 columns and tells the adapter to match, so both
     * should be changed only through this method.
     */
    public void setLargeMode(boolean isLargeMode) {
        if (isLargeMode) {
            gridView.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
        } else {
            gridView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        }
        adapter.updateItemSize(isLargeMode);
    }
}
