/*
 * A horizontal, bottom-aligned row of BottomTab children. Every add path ends in addTabWithParams,
 * which sets the tab's position, routes its clicks to this view's listener and records the tab in
 * tabs; setSelect then selects tabs by that position.
 */
package com.selveno.bdbottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部tab父控件
 */
public class BottomView extends LinearLayout {

    /**
     * Created in initView, which every constructor calls, so it is not null after construction.
     */
    public List<BottomTab> tabs;
    public Context context;

    public OnTabChangeListener tabChangeListener;

    public BottomView(Context context) {
        super(context);
        initView(context);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void addTab(BottomTab tab, int position){
        addWeightedTab(tab, ViewGroup.LayoutParams.WRAP_CONTENT, position);
    }

    /**
     * Width 0 with weight 1 gives each tab an equal share of the row; four tabs each get a
     * quarter.
     */
    public void addWeightedTab(BottomTab tab, int height, int position){
        LayoutParams params = new LayoutParams(0, height);
        params.weight = 1f;
        addTabWithParams(tab, params, position);
    }

    /**
     * position is the caller's value and does not have to match the child index.
     */
    public void addTabWithParams(BottomTab tab, LayoutParams params, int position){
        tab.setLayoutParams(params);
        tab.setPosition(position);
        // The listener field is read at click time, so setOnTabChangeListener works whether it is
        // called before or after tabs are added.
        tab.setTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabSelected(int position) {
                if(tabChangeListener != null){
                    tabChangeListener.onTabSelected(position);
                }
            }
        });
        addView(tab);
        tabs.add(tab);
    }

    public final void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        tabs = new ArrayList<>();
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener){
        this.tabChangeListener = onTabChangeListener;
    }

    /**
     * Selects every tab whose position matches and deselects all the others; if no tab matches,
     * every tab ends up deselected.
     */
    public void setSelect(int position) {
        for (BottomTab tab : tabs) {
            if (tab.getPosition() == position) {
                tab.select();
            } else {
                tab.deselect();
            }
        }
    }

    public interface OnTabChangeListener{
        void onTabSelected(int position);
    }
}
