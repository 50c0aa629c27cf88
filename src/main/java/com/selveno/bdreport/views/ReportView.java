/*
 * On first show, builds a bottom dialog with a title row, an empty reason area and a cancel row,
 * then fetches the reasons of its type and fills the area with one tappable row for each. A tap
 * calls the listener with that ReportType, and the caller decides whether to close the dialog.
 */
package com.selveno.bdreport.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.net.ReportApi;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Bottom sheet of report reasons, loaded from the server's reason list on first show; tapping a
 * reason hands it to the listener.
 */
public class ReportView {
    /**
     * The reason list used when no type is given.
     */
    public static final String DEFAULT_TYPE = "1663225440690";

    private final Activity activity;
    private final String type;
    private Dialog dialog;
    public LinearLayout list;
    /**
     * Set only after a reply with code 200 and data, so any other outcome makes the next show
     * fetch again.
     */
    private boolean loaded;
    private Listener listener;

    public ReportView(Activity activity) {
        this(activity, DEFAULT_TYPE);
    }

    public ReportView(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        if (!loaded) {
            loadTypes();
        }
        // The dialog opens right away, and the reason rows appear once the load completes.
        dialog.show();
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void build() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(row("举报", null));
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        TextView cancel = row("取消", null);
        // Cancel only dismisses the dialog; the listener is not called.
        cancel.setOnClickListener(v -> hide());
        root.addView(cancel);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pinned to the bottom and stretched to full width, with a height that fits the rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(String text, ReportType reportType) {
        TextView view = new TextView(activity);
        // 14dp in pixels from the screen density: density 3 gives 42 px on each side.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        // The title and cancel rows pass null and get no reason listener.
        if (reportType != null) {
            view.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after the rows were built still
                // applies.
                if (listener != null) listener.onSelected(reportType);
            });
        }
        return view;
    }

    private void loadTypes() {
        // Fetches on the io scheduler and handles the reply on the main thread, where views may be
        // changed.
        RetrofitFactory.get(activity).getRetrofit().create(ReportApi.class).getReportTypes(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ReportType>>>(activity) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result<List<ReportType>> result) {
                        if (result.getCode() != 200 || result.getData() == null) return;
                        loaded = true;
                        // Earlier rows are removed before adding, so a repeated load does not list
                        // the reasons twice.
                        list.removeAllViews();
                        for (ReportType reportType : result.getData()) {
                            list.addView(row(reportType.getName(), reportType));
                        }
                    }
                });
    }

    public interface Listener {
        void onSelected(ReportType type);
    }
}
