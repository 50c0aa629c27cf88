/*
 * Bottom tab with an icon ImageView above a TextView. The icon is either set once from a theme
 * attribute or resource, or set through setNetIconData and switched on every select and deselect
 * via onSelectChanged, which subclasses override to add behaviour. Text colour can be fixed, a
 * ColorStateList, or a selected/unselected pair that onSelectChanged reapplies once
 * setTextColorPair has set colorPair.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.bdbottomtab.BottomTab;
import com.selveno.bdbottomtab.R;

import app.image.GlideImageLoader;

/**
 * Icon over text. With NET icons the selected / unselected URL is loaded on each change, falling
 * back to the local icons; a pair of text colours follows the selection too.
 */
public class NormalTab extends BottomTab {
    public ImageView imageView;
    public TextView textView;
    public String selUrl;
    public String unSelUrl;
    public int icon;
    public int unIcon;
    public boolean colorPair;
    public int selColor;
    public int unColor;

    public NormalTab(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_normal;
    }

    @Override
    public void setupViews(Context context) {
        imageView = findViewById(R.id.tab_image);
        textView = findViewById(R.id.tab_text);
    }

    public void setNetIconData(String sel, String unSel, String text, int icon, int unIcon) {
        this.selUrl = sel;
        this.unSelUrl = unSel;
        this.icon = icon;
        this.unIcon = unIcon;
        textView.setText(text);
        // Starts in the unselected look; a later select swaps to the selected URL and icon.
        showIcon(false);
    }

    public void setAttrIconData(int attr, String text) {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{attr});
        imageView.setImageDrawable(a.getDrawable(0));
        a.recycle();
        textView.setText(text);
    }

    public void setResIconData(int res, String text) {
        imageView.setImageResource(res);
        textView.setText(text);
    }

    public void setTextColorPair(int sel, int unSel) {
        colorPair = true;
        selColor = sel;
        unColor = unSel;
        // Applies the matching colour at once, so a tab that is already selected does not wait for
        // the next change.
        textView.setTextColor(isSelected() ? sel : unSel);
    }

    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public final void showIcon(boolean selected) {
        String url = selected ? selUrl : unSelUrl;
        int local = selected ? icon : unIcon;
        // An empty URL is treated as none. For example, if selected with selUrl null and icon 5,
        // resource 5 is set. If selUrl is set, Glide loads it and gets resource 5 as both of its
        // fallback images.
        if (url != null && !url.isEmpty()) {
            GlideImageLoader.loadImageWithErrorPlaceholder(getContext(), url, imageView, local, local);
        } else if (local != 0) {
            imageView.setImageResource(local);
        }
    }

    @Override
    public void select() {
        super.select();
        // Selection work lives in onSelectChanged, so subclasses such as BigImageChangeTab extend
        // that method rather than select and deselect.
        onSelectChanged(true);
    }

    @Override
    public void deselect() {
        super.deselect();
        onSelectChanged(false);
    }

    public void onSelectChanged(boolean selected) {
        // Tabs set through setAttrIconData or setResIconData leave the URLs null and the ids 0, so
        // showIcon is skipped and their fixed icon stays.
        if (selUrl != null || unSelUrl != null || icon != 0 || unIcon != 0) {
            showIcon(selected);
        }
        // Without a colour pair, any fixed colour or ColorStateList set earlier is left untouched.
        if (colorPair) {
            textView.setTextColor(selected ? selColor : unColor);
        }
    }
}
