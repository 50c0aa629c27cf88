package com.selveno.bdscreen.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchView extends AppCompatDialog implements View.OnClickListener {
    public List deviceList;
    public TextView statusText;

    protected DeviceSearchView() {
        super(null);
    }

    /**
     * A null list is treated as empty, so the no-devices text is shown instead of failing.
     */
    public void setDeviceList(List<LelinkServiceInfo> deviceList) {
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        if (deviceList.size() == 0) {
            statusText.setText("没有找到可用设备");
        } else {
            statusText.setText("搜索完成");
        }
        // Stores the replacement empty list when null was passed.
        this.deviceList = deviceList;
        throw null;
    }

    public void setListener(DeviceSearchListener listener) {

    }

    public interface DeviceSearchListener {
    }


    @Override
    public void onClick(View v) {

    }
}
