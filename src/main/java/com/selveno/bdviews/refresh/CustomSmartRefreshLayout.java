package com.selveno.bdviews.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

/**
 * SmartRefreshLayout with the app's pull-down header and pull-up footer (a spinner each).
 */
public class CustomSmartRefreshLayout extends SmartRefreshLayout {

    public CustomSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // set after the layout's own children, so that its child stays the content
        setRefreshHeader(new RefreshHeaderWrapper(new ProgressBar(getContext())));
        setRefreshFooter(new RefreshFooterWrapper(new ProgressBar(getContext())));
    }
}
