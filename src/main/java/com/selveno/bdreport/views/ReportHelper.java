/*
 * Couples the reason sheet with the submit presenter. report shows the sheet, and a selection on
 * the sheet closes it and triggers submit, which builds the request body and posts it. The sheet
 * and the presenter are each built once and reused for later reports.
 */
package com.selveno.bdreport.views;

import android.app.Activity;
import android.content.Context;

import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;

import app.callback.CertCallback;
import report.ReportSubmitPresenter;
import toast.ToastUtil;

/**
 * Reports one record: shows the reason sheet of the given reason list, then posts the chosen
 * reason with the record's id and divcol under the given classify.
 */
public class ReportHelper {
    private final Activity activity;
    private final int classify;
    private final String type;
    public ReportView reportView;
    private ReportSubmitPresenter presenter;

    public ReportHelper(Context context, int classify, String type) {
        // The context must be an Activity, as the cast requires.
        this.activity = (Activity) context;
        this.classify = classify;
        this.type = type;
    }

    public void report(String id, String divcol) {
        if (reportView == null) {
            reportView = new ReportView(activity, type);
        }
        // The listener is replaced on every call, so a tap submits the id and divcol of this
        // report and not those of an earlier one.
        reportView.setListener(reportType -> {
            reportView.hide();
            submit(reportType, id, divcol);
        });
        reportView.show();
    }

    private void submit(ReportType reportType, String id, String divcol) {
        SendReportParam param = new SendReportParam();
        param.setClassify(classify);
        param.setType(type);
        param.setCategory(reportType.getCode());
        param.setCategoryText(reportType.getName());
        param.setTableId(id);
        param.setDivcol(divcol);
        // del is always sent as 0.
        param.setDel(0);
        if (presenter == null) {
            // Success shows a fixed toast, and errors show the server's message.
            presenter = new ReportSubmitPresenter(activity, new CertCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.show("举报成功");
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                }
            });
        }
        presenter.submitReport(param);
    }
}
