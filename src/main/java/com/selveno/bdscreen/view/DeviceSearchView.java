/*
 * Lists cast devices in a dialog. The constructor sets the content view, finds the status text and
 * builds an empty adapter for the list. After that, each setDeviceList call replaces the rows with
 * the devices' names, sets the status line and hides the loading indicator. setDeviceList relies
 * on fields the constructor assigns, so it works only on a built instance. The close button routes
 * through onClick to dismiss.
 */
package com.selveno.bdscreen.view;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.selveno.bdscreen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog of the cast devices a search found: the status line, the device names and close.
 */
public class DeviceSearchView extends AppCompatDialog implements View.OnClickListener {
    /**
     * Holds the last list given to setDeviceList. It is null before the first call, and afterwards
     * it is never null because a null argument is swapped for an empty list.
     */
    public List deviceList;
    public TextView statusText;
    public ArrayAdapter<String> adapter;

    public DeviceSearchView(Context context) {
        super(context);
        setContentView(R.layout.view_device_search);
        statusText = findViewById(R.id.bdscreen_device_search_text);
        // The adapter is backed by a fresh mutable ArrayList so that clear and add in
        // setDeviceList can change it. Each row inflates item_device_list and puts its string into
        // the device_name TextView.
        adapter = new ArrayAdapter<>(context, R.layout.item_device_list, R.id.device_name, new ArrayList<>());
        ((ListView) findViewById(R.id.bdscreen_device_list)).setAdapter(adapter);
        findViewById(R.id.bdscreen_device_close).setOnClickListener(this);
    }

    public void setDeviceList(List<LelinkServiceInfo> deviceList) {
        // A null argument is treated as an empty list: the status shows the no-devices text and
        // the rows are cleared.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        if (deviceList.size() == 0) {
            statusText.setText("没有找到可用设备");
        } else {
            statusText.setText("搜索完成");
        }
        this.deviceList = deviceList;
        findViewById(R.id.bdscreen_loading).setVisibility(View.GONE);
        // Clearing first stops names from an earlier call from staying next to the new ones.
        // ArrayAdapter refreshes the ListView after each change by default.
        adapter.clear();
        for (LelinkServiceInfo info : deviceList) {
            adapter.add(info.getName());
        }
    }

    public void setListener(DeviceSearchListener listener) {

    }

    public interface DeviceSearchListener {
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bdscreen_device_close) {
            dismiss();
        }
    }
}
