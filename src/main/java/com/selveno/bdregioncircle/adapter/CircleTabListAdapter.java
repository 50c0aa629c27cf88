/*
 * Grid adapter for one circle type's videos, keyed by typeId; removeById drops one card through
 * the base class's removeItem.
 */
package com.selveno.bdregioncircle.adapter;

import android.app.Activity;

/**
 * Video cards of one circle type.
 */
public class CircleTabListAdapter extends CircleGridAdapter {
    public final String typeId;

    public CircleTabListAdapter(Activity context, String typeId) {
        super(context, null);
        this.typeId = typeId;
    }

    public void removeById(String id) {
        removeItem(id);
    }
}
