package com.selveno.bdelements.entity;

import java.util.List;

/**
 * Picture group element: the images of one 1-1/1-2/2-1/2-2 layout.
 */
public class PicGroup {

    private List<CommonItem> items;
    /**
     * 11, 12, 21 or 22: images in the first and second row.
     */
    private int style;

    public int getStyle() {
        return style;
    }

    public List<CommonItem> getItems() {
        return items;
    }

    public void setItems(List<CommonItem> items) {
        this.items = items;
    }
}
