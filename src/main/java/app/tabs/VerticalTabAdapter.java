package app.tabs;

import com.selveno.bdviews.verticaltab.widget.TabWidget;

/**
 * Supplies the tab item, view, info and type for each position from 0 to getCount() - 1.
 */
public interface VerticalTabAdapter {

    TabWidget.Item getItem(int position);

    int getCount();

    TabWidget.Display getTabView(int position);

    TabWidget.Info getTabInfo(int position);

    int getItemType(int position);
}
