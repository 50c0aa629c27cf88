// Stand-in for q.rorbin.verticaltablayout.adapter.TabAdapter (VerticalTabLayout by qstumn,
// JitPack only, not served by the registry here): the tab source of VerticalTabLayout.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    int getBackground(int position);
}
