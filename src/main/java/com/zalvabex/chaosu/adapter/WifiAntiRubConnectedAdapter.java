/*
 * Adapter for the list of connected devices, where each row shows a device-type icon and the
 * device name from a HostBean.
 */
package com.zalvabex.chaosu.adapter;

import android.content.Context;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.utils.antirub.network.HostBean;

import java.util.List;

/**
 * WiFi防蹭网已连接列表适配器
 */
public class WifiAntiRubConnectedAdapter extends CommonAdapter<HostBean> {
    public WifiAntiRubConnectedAdapter(Context context, List<HostBean> dataList) {
        super(context,R.layout.item_anti_rub_connected, dataList);
    }


    @Override
    public void setItemData(ViewHolder holder, HostBean hostBean) {
        // deviceType 0 selects the generic device icon; any other value selects the phone icon.
        holder.setImageRes(R.id.iv_device_type,hostBean.deviceType == 0 ? R.drawable.ic_device_list_others : R.drawable.ic_device_list_phone);
        holder.setText(R.id.tv_device_name,hostBean.deviceName);
    }

}
