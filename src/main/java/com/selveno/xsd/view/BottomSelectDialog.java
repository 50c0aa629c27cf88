/*
 * Dialog anchored to the bottom of the screen that lists strings through a SelectAdapter, with a
 * cancel button that dismisses it.
 */
package com.selveno.xsd.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.xsd.R;

import java.util.List;

import listadapter.SelectAdapter;

public class BottomSelectDialog extends BaseDialog {
    public SelectAdapter adapter;

    public BottomSelectDialog(Activity context, List<String> datas) {
        super(context);
        initView( context, datas);
    }

    /**
     * The layout must be set before findViewById. The adapter is created only here, and the
     * constructor always calls this method, so setData and setItemClickListener rely on it having
     * run.
     */
    public final void initView(Activity context, List<String> datas) {
        setContentView(R.layout.dialog_bottom_select);
        TextView cancel = findViewById(R.id.cancel);
        ListView list = findViewById(R.id.list);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is built with a null fourth argument. A click listener is attached later
        // through setItemClickListener.
        adapter = new SelectAdapter( context, R.layout.adapter_item_bottom_select, datas,null);
        list.setAdapter(adapter);
        // 80 = Gravity.BOTTOM
        initWindow(true,80);
    }
    public void setData(List<String> datas){
        adapter.updateData(datas);
    }
    public void setItemClickListener( SelectAdapter.ItemClickListener itemClickListener) {
        adapter.setItemClickListener(itemClickListener);
    }
}
