/*
 * levels mirrors the wheels: slot i holds the item list on wheel i, or null while that wheel is
 * hidden, and a wheel's value is an index into its list. fill sets one level and recurses down
 * with the children of the chosen item, so filling any level refreshes every level below it.
 * Turning a wheel refills the wheels below it with their first items, then reports the item on the
 * deepest shown wheel.
 */
package com.selveno.bdviews.pickerviw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Cascading picker over a PickerItem tree, one wheel per level (up to three). Turning a wheel
 * refills the wheels below it and reports the deepest selected item.
 */
public class DivisionPickerView extends LinearLayout {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final List<List<? extends PickerItem>> levels = new ArrayList<>();
    private OnSelectedChangeListener listener;

    public interface OnSelectedChangeListener {
        void onSelectedChanged(PickerItem item);
    }

    public DivisionPickerView(Context context) {
        this(context, null);
    }

    public DivisionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            final int level = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                fill(level + 1, levels.get(level).get(newVal).getChildren(), 0);
                notifySelected();
            });
            wheels[i] = wheel;
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Filled with nulls so levels has one slot per wheel before set and get are used.
            levels.add(null);
        }
    }

    /**
     * Selects the given index on each level; -1 selects the first item.
     */
    public void setData(List<? extends PickerItem> items, int first, int second, int third) {
        fill(0, items, first);
        // fill(0) already filled the lower levels with their first items; these calls redo them
        // with the requested indexes. setData does not notify the listener.
        if (levels.get(0) != null) {
            fill(1, levels.get(0).get(wheels[0].getValue()).getChildren(), second);
            if (levels.get(1) != null) {
                fill(2, levels.get(1).get(wheels[1].getValue()).getChildren(), third);
            }
        }
    }

    public void setOnSelectedDateChangedListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    private void fill(int level, List<? extends PickerItem> items, int index) {
        // Stops the recursion below the third wheel, so deeper children are ignored.
        if (level >= wheels.length) {
            return;
        }
        NumberPicker wheel = wheels[level];
        // An empty or null list hides this wheel and, through the recursion, every wheel below it.
        if (items == null || items.isEmpty()) {
            levels.set(level, null);
            wheel.setVisibility(GONE);
            fill(level + 1, null, 0);
            return;
        }
        levels.set(level, items);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getText();
        }
        // Labels are cleared before the range changes, so the old labels array never has to cover
        // a new, larger range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // An out-of-range index falls back to the first item: with three items, index 5 or -1
        // selects index 0.
        wheel.setValue(index >= 0 && index < names.length ? index : 0);
        wheel.setVisibility(VISIBLE);
        fill(level + 1, items.get(wheel.getValue()).getChildren(), 0);
    }

    private void notifySelected() {
        PickerItem selected = null;
        // Later levels overwrite earlier ones, so the last non-null level wins.
        for (int i = 0; i < wheels.length; i++) {
            if (levels.get(i) != null) {
                selected = levels.get(i).get(wheels[i].getValue());
            }
        }
        if (listener != null && selected != null) {
            listener.onSelectedChanged(selected);
        }
    }
}
