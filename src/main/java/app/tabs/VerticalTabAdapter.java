package app.tabs;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * Supplies the tab title, icon, badge and background for each position from 0 to getCount() - 1.
 */
public interface VerticalTabAdapter extends TabAdapter {

    ITabView.TabTitle getTitle(int position);

    int getCount();

    ITabView.TabIcon getIcon(int position);

    ITabView.TabBadge getBadge(int position);

    int getBackground(int position);
}
