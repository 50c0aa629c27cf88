/*
 * Deserialized settings for an icon grid: the item list, column and line counts, title fields, a
 * background picture and a flag for labels under the icons. Only the items and the two counts have
 * setters, and the rest are read-only here.
 */
package com.selveno.bdelements.entity;

import java.util.List;

/**
 * Icon menu element config: a grid of IconItems with column/line counts and an optional title.
 */
public class Icon {

    private List<IconItem> items;
    private int columnCount;
    private int lineCount;
    /**
     * Held as an int, unlike the boolean showIconTitle.
     */
    private int showTitle;
    private String title;
    private int titleHeight;
    private String bgmpic;
    private boolean showIconTitle;

    public List<IconItem> getItems() {
        return items;
    }

    public void setItems(List<IconItem> items) {
        this.items = items;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public String getBgmpic() {
        return bgmpic;
    }

    public boolean isShowIconTitle() {
        return showIconTitle;
    }
}
