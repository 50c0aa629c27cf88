/*
 * Picker tree node for one region that RegionTree links to its parent and child nodes; getName and
 * getText both return the region name.
 */
package app.region;

import com.selveno.bdviews.pickerviw.PickerItem;

import java.util.List;

public class RegionNode implements PickerItem {
    public String id;
    public String parentId;
    public int level;
    public String name;
    public RegionNode parent;
    /**
     * Stays null until RegionTree links at least one child, so leaf nodes report null rather than
     * an empty list.
     */
    public List<PickerItem> children;

    @Override
    public List<PickerItem> getChildren() {
        return children;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public RegionNode getParent() {
        return parent;
    }
}
