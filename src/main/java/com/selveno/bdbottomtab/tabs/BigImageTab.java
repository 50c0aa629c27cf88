/*
 * Bottom tab with one ImageView and no label. The image is either set once, from a theme attribute
 * or a drawable resource, or switched on selection. For switching, setNetIconData stores a URL and
 * a resource pair and draws the unselected look. show then picks one side of the pair: it loads
 * the URL with the local icon as fallback, or sets the icon alone.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.selveno.bdbottomtab.BottomTab;
import com.selveno.bdbottomtab.R;

import app.image.GlideImageLoader;

/**
 * One big image without text.
 */
public class BigImageTab extends BottomTab {
    public ImageView imageView;
    public String selUrl;
    public String unSelUrl;
    public int icon;
    public int unIcon;

    public BigImageTab(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_big_image;
    }

    @Override
    public void setupViews(Context context) {
        imageView = findViewById(R.id.tab_image_big);
    }

    public void setNetIconData(String sel, String unSel, int icon, int unIcon) {
        this.selUrl = sel;
        this.unSelUrl = unSel;
        this.icon = icon;
        this.unIcon = unIcon;
        show(false);
    }

    public void setViewData(int attr) {
        // Resolves the attribute against the current theme, then recycles the TypedArray after
        // reading index 0.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{attr});
        imageView.setImageDrawable(a.getDrawable(0));
        a.recycle();
    }

    public void setViewDataDrawable(int res) {
        imageView.setImageResource(res);
    }

    public final void show(boolean selected) {
        String url = selected ? selUrl : unSelUrl;
        int local = selected ? icon : unIcon;
        // An empty URL counts as absent. For example, with unSelUrl null and unIcon 7, resource 7
        // is set; with no URL and icon 0, the current image is left as it is.
        if (url != null && !url.isEmpty()) {
            GlideImageLoader.loadImageWithErrorPlaceholder(getContext(), url, imageView, local, local);
        } else if (local != 0) {
            imageView.setImageResource(local);
        }
    }

    @Override
    public void select() {
        super.select();
        // Tabs filled through setViewData have null URLs and zero icons, so this guard leaves
        // their static image in place.
        if (selUrl != null || icon != 0) show(true);
    }

    @Override
    public void deselect() {
        super.deselect();
        if (unSelUrl != null || unIcon != 0) show(false);
    }
}
