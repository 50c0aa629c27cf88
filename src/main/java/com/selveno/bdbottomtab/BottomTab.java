/*
 * Abstract base for a single bottom tab. Each constructor inflates the subclass's layout into the
 * tab, lets the subclass bind its views, then makes the tab its own click listener. A click only
 * reports the tab's position to tabChangeListener; the selected look changes only through select
 * and deselect, which BottomView.setSelect calls.
 */
package com.selveno.bdbottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * 底部tab-父控件
 */
public abstract class BottomTab extends LinearLayout implements View.OnClickListener {
    /**
     * Set by BottomView when the tab is added; while it is null, clicks are ignored.
     */
    public BottomView.OnTabChangeListener tabChangeListener;
    public int position;

    public BottomTab(Context context) {
        super(context);
        initView(context);
    }

    public BottomTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public abstract int getLayoutId();

    public abstract void setupViews(Context context);

    /**
     * getLayoutId and setupViews run inside the superclass constructor, before any of the
     * subclass's field initializers, so they must not depend on subclass fields.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        setupViews(context);
        setOnClickListener(this);
    }

    public void select(){
        this.setSelected(true);
    }

    public void onTabClicked() {
        if(tabChangeListener != null){
            tabChangeListener.onTabSelected(this.position);
        }
    }

    public void deselect(){
        this.setSelected(false);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        onTabClicked();
    }

    public void setBackground(@DrawableRes int background){
        this.setBackgroundResource(background);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTabChangeListener(BottomView.OnTabChangeListener tabChangeListener){
        this.tabChangeListener = tabChangeListener;
    }
}
