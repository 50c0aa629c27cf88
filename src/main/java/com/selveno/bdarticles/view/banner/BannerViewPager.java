/*
 * Wraps a ViewPager that pages endlessly through a list and turns one page every interval
 * milliseconds. Callers set an adapter and an optional listener, then call setupViewPager, which
 * loads the items, jumps to a page showing item 0 and starts the timer. The timer is a Handler
 * task that reposts itself; touches and the onStart/onStop callbacks stop and restart it.
 */
package com.selveno.bdarticles.view.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;

import java.util.List;

public class BannerViewPager<T> extends RelativeLayout implements DefaultLifecycleObserver {

	public ViewPager viewPager;
	public ViewPager.OnPageChangeListener pageChangeListener;

	public long interval = 3000L;
	public final Handler handler = new Handler();
	/**
	 * Moves one page forward and reposts itself, so a single post keeps turning pages until
	 * stopAutoScroll removes it.
	 */
	public final Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			int currentItem = viewPager.getCurrentItem();
			viewPager.setCurrentItem(currentItem + 1);
			handler.postDelayed(this, interval);
		}
	};

	/**
	 * Real item count from the last setupViewPager; autoscroll needs more than one.
	 */
	public int pageCount = 0;
	public BaseBannerAdapter adapter;
	/**
	 * Applied only inside setupViewPager, so setOffscreenPageLimit must come before it.
	 */
	public int offscreenLimit = 2;

	public BannerViewPager(Context context) {
		this(context, null);
	}

	public BannerViewPager(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public static long getInterval(BannerViewPager pager) {
		return pager.interval;
	}

	public static Handler getAutoScrollHandler(BannerViewPager pager) {
		return pager.handler;
	}

	public static ViewPager getViewPager(BannerViewPager pager) {
		return pager.viewPager;
	}

	public final void initView(Context context) {
		inflate(context, R.layout.play_banner_view_pager, this);
		viewPager = findViewById(R.id.bvp_main);
		viewPager.setPageTransformer(false, new GalleryTransformer());
	}

	/**
	 * 默认选中第一个
	 */
	public final void selectMiddlePage() {
		// Jumps to a multiple of pageCount deep in the virtual range, so item 0 shows and backward
		// swipes have room: 3 items give 3 * 33 = 99, and 99 % 3 = 0. pageCount must be above 0.
		viewPager.setCurrentItem(pageCount * Math.max(100 / pageCount, 1));
	}

	/**
	 * 开始自动滚动
	 */
	public final void startAutoScroll() {
		if (adapter == null || pageCount <= 1)return;
		// Removing any pending task first keeps one repost chain, so repeated starts do not speed
		// up the turns.
		stopAutoScroll();
		handler.postDelayed(autoScrollTask, interval);
	}

	/**
	 * 停止自动滚动
	 */
	public final void stopAutoScroll() {
		handler.removeCallbacks(autoScrollTask);
	}

	/**
	 * 设置滚动间隔
	 **/
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * 设置预加载数量
	 */
	public void setOffscreenPageLimit(int offscreenCount) {
		this.offscreenLimit = offscreenCount;
	}

	/**
	 * 设置滚动监听
	 */
	public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// The listener it replaces is unregistered at once; the new one is registered on the next
		// setupViewPager call.
		viewPager.removeOnPageChangeListener(this.pageChangeListener);
		this.pageChangeListener = listener;
	}

	/**
	 * 设置数据适配器
	 */
	public void setAdapter(BaseBannerAdapter<T> adapter) {
		this.adapter = adapter;
	}

	/**
	 * 触摸事件分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Autoscroll pauses while a finger is down and resumes on release or cancel; the event
		// still reaches the pager.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				stopAutoScroll();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				startAutoScroll();
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 初始化数据列表
	 */
	public void setupViewPager(List<T> items) {
		if (adapter == null) {
			throw new NullPointerException("You must set adapter for BannerViewPager");
		}

		pageCount = items.size();
		adapter.setData(items);
		viewPager.setAdapter(adapter);
		selectMiddlePage();

		// 配置滚动行为
		viewPager.setOffscreenPageLimit(offscreenLimit);
		// Removing before adding stops the same listener from being registered twice when
		// setupViewPager runs again.
		if (pageChangeListener != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
			viewPager.addOnPageChangeListener(pageChangeListener);
		}
		startAutoScroll();
	}

	@Override
	public void onCreate(@NonNull LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onCreate(owner);
	}

	@Override
	public void onStart(@NonNull LifecycleOwner owner) {
		// 恢复轮播
		startAutoScroll();
	}

	@Override
	public void onResume(@NonNull LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onResume(owner);
	}

	@Override
	public void onPause(@NonNull LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onPause(owner);
	}

	@Override
	public void onStop(@NonNull LifecycleOwner owner) {
		// 停止轮播
		stopAutoScroll();
	}

	@Override
	public void onDestroy(@NonNull LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onDestroy(owner);
	}
}
