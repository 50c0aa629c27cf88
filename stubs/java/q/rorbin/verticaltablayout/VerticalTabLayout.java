// Stand-in for q.rorbin.verticaltablayout.VerticalTabLayout (VerticalTabLayout by qstumn, JitPack
// only, not served here): a scrolling column of TabViews built from a TabAdapter; a tap or
// setTabSelected checks one tab and tells the listeners.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout container;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        container.removeAllViews();
        selectedPosition = -1;
        if (adapter == null) {
            return;
        }
        // The adapter's getBadge and getIcon are never read, so each tab shows only its title and
        // background, unlike the library's tab view, which also draws icons and badges.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TabView tab = new TabView(getContext());
            if (adapter.getBackground(i) != 0) {
                tab.setBackgroundResource(adapter.getBackground(i));
            }
            tab.setTitle(adapter.getTitle(i));
            tab.setOnClickListener(v -> setTabSelected(position));
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setTabSelected(0);
    }

    public void setTabSelected(int position) {
        if (position < 0 || position >= container.getChildCount()) {
            return;
        }
        TabView tab = (TabView) container.getChildAt(position);
        boolean reselected = position == selectedPosition;
        if (!reselected) {
            for (int i = 0; i < container.getChildCount(); i++) {
                ((TabView) container.getChildAt(i)).setChecked(i == position);
            }
            selectedPosition = position;
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }
}
