/*
 * Builds a dialog pinned to the bottom of the screen, with a month header and a day grid. The
 * shown month is kept in year and month (1-based), starting at the current month or at the month
 * from setSelectedDate. show and each allowed prev/next step call loadMonth. loadMonth clears the
 * replay days, draws the grid at once with every day disabled, then requests that month's days and
 * redraws when they arrive. Tapping an enabled day stores it as selectedDate, dismisses the dialog
 * and passes the date to the listener.
 */
package com.selveno.bdarticles.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdarticles.entity.ProgramMonthData;
import com.selveno.bdconnector.entity.Result;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.ArticleFeedApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Month calendar of a programme page: the days of the shown month that have replays
 * (GET facade/app/ppc/getByPageId?pageId&time=yyyy-MM) can be picked, and months step between
 * the range's first and last month. A picked day goes to the listener as yyyy-MM-dd.
 */
public class ProgramMonthView {
    private final Activity activity;
    private final int pageId;
    private final Dialog dialog;
    private final TextView monthText;
    private final LinearLayout grid;
    /**
     * Dates (yyyy-MM-dd) of the shown month that have replays. Only these days are enabled in the
     * grid.
     */
    private final Set<String> programDays = new HashSet<>();
    /**
     * Bounds as yyyy-MM; null leaves that side open. They are compared as strings, which matches
     * month order only for zero-padded yyyy-MM keys like those monthKey builds.
     */
    private String minMonth;
    private String maxMonth;
    private int year;
    /**
     * 1-based, 1 to 12.
     */
    private int month;
    /**
     * Day drawn in bold. It stays null until setSelectedDate or a day tap.
     */
    private String selectedDate;
    private DateSelectListener listener;

    public ProgramMonthView(Activity activity, int pageId) {
        this.activity = activity;
        this.pageId = pageId;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 keeps month 1-based like the rest of the class.
        month = now.get(Calendar.MONTH) + 1;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER);
        TextView prev = cell("‹");
        prev.setOnClickListener(v -> stepMonth(-1));
        monthText = cell("");
        TextView next = cell("›");
        next.setOnClickListener(v -> stepMonth(1));
        header.addView(prev);
        // Zero width with weight 1 lets the month title fill all the space between the two arrows.
        header.addView(monthText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        root.addView(header);
        grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // getWindow can return null; the sheet is then left at the dialog's default gravity and
        // size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Months as yyyy-MM.
     */
    public void setDateRange(String minMonth, String maxMonth) {
        this.minMonth = minMonth;
        this.maxMonth = maxMonth;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * month is 1-based; the calendar opens on that month.
     */
    public void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        // Built in the same yyyy-MM-dd form as renderDays' keys so the bold check can match it.
        // This call does not redraw; the grid is built on show.
        this.selectedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public void show() {
        // Loading before showing draws the grid for the year and month now set, including one just
        // given by setSelectedDate.
        loadMonth();
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    private String monthKey(int y, int m) {
        return String.format(Locale.US, "%04d-%02d", y, m);
    }

    /**
     * step is -1 or +1. For example, month 1 minus 1 gives m = 0, which wraps to December of the
     * year before. A target outside minMonth..maxMonth returns early, leaving year and month
     * unchanged and sending no request.
     */
    private void stepMonth(int step) {
        int m = month + step;
        int y = year;
        if (m < 1) {
            m = 12;
            y--;
        } else if (m > 12) {
            m = 1;
            y++;
        }
        String key = monthKey(y, m);
        if (minMonth != null && key.compareTo(minMonth) < 0) return;
        if (maxMonth != null && key.compareTo(maxMonth) > 0) return;
        year = y;
        month = m;
        loadMonth();
    }

    private void loadMonth() {
        String key = monthKey(year, month);
        monthText.setText(String.format(Locale.US, "%d年%d月", year, month));
        // Clearing and drawing first shows the new month at once with all days greyed, instead of
        // keeping the last month's replay days until the reply comes.
        programDays.clear();
        renderDays();
        RetrofitFactory.get(activity).getRetrofit().create(ArticleFeedApi.class).getProgramMonthData(pageId, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ProgramMonthData>>>(activity) {
                    @Override
                    public void onData(Result<List<ProgramMonthData>> result) {
                        // Drops non-200 replies and null data. It also drops replies for a month
                        // already stepped away from: key is the month that was requested, compared
                        // with the month shown now, so a slow reply cannot paint days into another
                        // month.
                        if (result.getCode() != 200 || result.getData() == null || !key.equals(monthKey(year, month))) {
                            return;
                        }
                        for (ProgramMonthData data : result.getData()) {
                            // Null dates are skipped. Others only enable a cell when they match
                            // the grid's yyyy-MM-dd form exactly.
                            if (data.getDate() != null) programDays.add(data.getDate());
                        }
                        renderDays();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void renderDays() {
        grid.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so only the date set next counts.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Number of blank cells before day 1 in a week starting on Sunday. A month starting on
        // Wednesday gives 4 - 1 = 3 blanks.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // Lays out offset + days cells, seven to a row. For example, 3 blanks plus 31 days make 34
        // cells over five rows, the last holding six.
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(activity);
                grid.addView(row);
            }
            // Leading blank cells get no text, no click listener and no enabled state.
            TextView dayView = cell(i < offset ? "" : String.valueOf(i - offset + 1));
            if (i >= offset) {
                String date = String.format(Locale.US, "%04d-%02d-%02d", year, month, i - offset + 1);
                boolean hasProgram = programDays.contains(date);
                // Disabled cells ignore clicks, so only replay days reach the listener below.
                dayView.setEnabled(hasProgram);
                dayView.setTextColor(hasProgram ? Color.BLACK : Color.LTGRAY);
                dayView.setTypeface(null, date.equals(selectedDate) ? Typeface.BOLD : Typeface.NORMAL);
                dayView.setOnClickListener(v -> {
                    selectedDate = date;
                    hide();
                    if (listener != null) listener.onDateSelected(date);
                });
            }
            // row is created at i = 0, since 0 % 7 == 0, so it is never null here.
            row.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(activity);
        // 10dp turned into pixels by the screen density.
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public interface DateSelectListener {
        void onDateSelected(String date);
    }
}
