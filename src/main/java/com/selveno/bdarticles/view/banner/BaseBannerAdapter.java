/*
 * Pager adapter whose count is Integer.MAX_VALUE for any non-empty list, giving an endless pager.
 * Each page's view comes from the subclass's createView and is itself the page key.
 */
package com.selveno.bdarticles.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends PagerAdapter {

	public List items = new ArrayList<>();

	public abstract View createView(Object item);

	@NotNull
	@Override
	public Object instantiateItem(@NotNull ViewGroup container, int position) {
		// Virtual positions wrap by modulus: with 3 items, position 100 gets item 1.
		View view = createView(items.get(position % items.size()));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
		return view == object;
	}

	public void setData(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}
}
