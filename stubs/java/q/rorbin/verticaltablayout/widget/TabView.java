// Stand-in for q.rorbin.verticaltablayout.widget.TabView (VerticalTabLayout by qstumn, not served
// here): one tab, a title whose colour, size and typeface follow the checked state.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabView extends FrameLayout implements Checkable {
    private final TextView titleView;
    private ITabView.TabTitle title;
    private boolean checked;

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabView setTitle(ITabView.TabTitle title) {
        this.title = title;
        refresh();
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        refresh();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void refresh() {
        if (title == null) {
            return;
        }
        titleView.setText(title.getContent());
        titleView.setTextSize(title.getTitleTextSize());
        titleView.setTextColor(checked ? title.getColorSelected() : title.getColorNormal());
        if (title.getTypefaceSelected() != null || title.getTypefaceNormal() != null) {
            titleView.setTypeface(checked ? title.getTypefaceSelected() : title.getTypefaceNormal());
        }
    }
}
