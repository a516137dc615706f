/*
 * Adapter for the device list shown while scanning, filling each item_anti_rub_scanning row with
 * only the HostBean's device name.
 */
package com.zalvabex.chaosu.adapter;

import android.content.Context;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.utils.antirub.network.HostBean;

import java.util.List;

/**
 * WiFi防蹭网扫描中列表适配器
 */
public class WifiAntiRubScanningAdapter extends CommonAdapter<HostBean> {
    public WifiAntiRubScanningAdapter(Context context,List<HostBean> dataList) {
        super(context,R.layout.item_anti_rub_scanning, dataList);
    }


    @Override
    public void setItemData(ViewHolder holder, HostBean hostBean) {
        holder.setText(R.id.tv_device_name,hostBean.deviceName);
    }

}
