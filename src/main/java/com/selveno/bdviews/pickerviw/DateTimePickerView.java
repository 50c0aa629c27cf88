/*
 * Keeps one Calendar, selected, as the single record of the picked date, and the wheels only
 * mirror it. Every setter, selectDate and each wheel turn ends in refresh, which clamps selected
 * into the start-to-end range and recomputes each wheel's range and value. Only wheel turns notify
 * the listener, and it receives a copy. The month wheel shows 1 to 12 while Calendar uses 0 to 11,
 * so values are shifted by one each way. The two chosen flags only change what
 * getSelectedDateMayNon returns; the wheels always show a value.
 */
package com.selveno.bdviews.pickerviw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Year / month / day wheels kept between a start and an end date. The time of day of the selected
 * date is kept as set. selectDate may leave month or day unchosen (-1) until the user turns them.
 */
public class DateTimePickerView extends LinearLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private Calendar startDate;
    private Calendar endDate;
    private final Calendar selected = Calendar.getInstance();
    private boolean monthChosen = true;
    private boolean dayChosen = true;
    private OnSelectedDateChangedListener listener;

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Calendar calendar);
    }

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The default range runs from 1 January 1970, keeping the current time of day, to ten
        // years from now.
        startDate = Calendar.getInstance();
        startDate.set(1970, Calendar.JANUARY, 1);
        endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 10);
        yearWheel = wheel(context);
        monthWheel = wheel(context);
        dayWheel = wheel(context);
        yearWheel.setOnValueChangedListener((p, o, n) -> onWheel(Calendar.YEAR, n));
        monthWheel.setOnValueChangedListener((p, o, n) -> {
            monthChosen = true;
            onWheel(Calendar.MONTH, n - 1);
        });
        dayWheel.setOnValueChangedListener((p, o, n) -> {
            dayChosen = true;
            onWheel(Calendar.DAY_OF_MONTH, n);
        });
        refresh();
    }

    public void setStartDate(Calendar startDate) {
        // A clone is kept, so later changes to the caller's Calendar do not move the range.
        this.startDate = (Calendar) startDate.clone();
        refresh();
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = (Calendar) endDate.clone();
        refresh();
    }

    public void setSelectedDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        monthChosen = true;
        dayChosen = true;
        refresh();
    }

    /**
     * month is 0-based as in Calendar; -1 for month or day leaves it unchosen.
     */
    public void selectDate(int year, int month, int day) {
        if (year > 0) {
            selected.set(Calendar.YEAR, year);
        }
        monthChosen = month >= 0;
        if (monthChosen) {
            // Setting day 1 before the month stops lenient rollover, and then the old day is
            // capped to the new month's length: day 31 with month February gives 28 or 29 instead
            // of spilling into March.
            int keepDay = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.MONTH, month);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(keepDay, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        dayChosen = day > 0;
        if (dayChosen) {
            selected.set(Calendar.DAY_OF_MONTH, day);
        }
        refresh();
    }

    public Calendar getSelectedDate() {
        // Returns a copy, so callers cannot change the selection except through the setters.
        return (Calendar) selected.clone();
    }

    /**
     * Calendar.YEAR, Calendar.MONTH (0-based) and Calendar.DAY_OF_MONTH; month and day are left
     * out while unchosen.
     */
    public Map<Integer, Integer> getSelectedDateMayNon() {
        Map<Integer, Integer> result = new HashMap<>();
        result.put(Calendar.YEAR, selected.get(Calendar.YEAR));
        if (monthChosen) {
            result.put(Calendar.MONTH, selected.get(Calendar.MONTH));
        }
        // The day is left out whenever the month is, even if dayChosen is true.
        if (monthChosen && dayChosen) {
            result.put(Calendar.DAY_OF_MONTH, selected.get(Calendar.DAY_OF_MONTH));
        }
        return result;
    }

    public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
        this.listener = listener;
    }

    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocks focus to the picker's inner text field, so values change by scrolling rather than
        // by typing.
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void onWheel(int field, int value) {
        // Year and month changes use the same day-1-then-cap steps as selectDate: 29 February 2024
        // moved to 2023 becomes 28 February.
        if (field != Calendar.DAY_OF_MONTH) {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, value);
        }
        refresh();
        if (listener != null) {
            listener.onSelectedDateChanged(getSelectedDate());
        }
    }

    /**
     * Clamps the selection into [startDate, endDate] and sets each wheel's range and value.
     */
    private void refresh() {
        // An end before the start is replaced by a copy of the start, leaving a one-instant range.
        if (startDate.after(endDate)) {
            endDate = (Calendar) startDate.clone();
        }
        // The comparison uses full timestamps, so clamping to a bound also copies that bound's
        // time of day.
        if (selected.before(startDate)) {
            selected.setTimeInMillis(startDate.getTimeInMillis());
        } else if (selected.after(endDate)) {
            selected.setTimeInMillis(endDate.getTimeInMillis());
        }
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH);
        set(yearWheel, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), year);
        // Months are limited only in the boundary years: with a start of 15 March 2020 and year
        // 2020 selected, the wheel runs from 3 to 12.
        int minMonth = year == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) : 0;
        int maxMonth = year == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) : 11;
        set(monthWheel, minMonth + 1, maxMonth + 1, month + 1);
        boolean startMonth = year == startDate.get(Calendar.YEAR) && month == startDate.get(Calendar.MONTH);
        boolean endMonth = year == endDate.get(Calendar.YEAR) && month == endDate.get(Calendar.MONTH);
        // Days start at the start's day only in the start month and end at the end's day only in
        // the end month; otherwise they run from 1 to the month's real length.
        int minDay = startMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = endMonth ? endDate.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        set(dayWheel, minDay, maxDay, selected.get(Calendar.DAY_OF_MONTH));
    }

    private static void set(NumberPicker wheel, int min, int max, int value) {
        // Min and max are set before the value, and the value is clamped into them, so
        // NumberPicker never gets a value outside its range.
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }
}
