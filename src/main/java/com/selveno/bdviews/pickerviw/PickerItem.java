package com.selveno.bdviews.pickerviw;

import java.util.List;

/**
 * A node of a cascading picker: its own id and label, its parent and its children (null for a leaf).
 */
public interface PickerItem {
    String getId();

    String getName();

    String getText();

    PickerItem getParent();

    List<PickerItem> getChildren();
}
