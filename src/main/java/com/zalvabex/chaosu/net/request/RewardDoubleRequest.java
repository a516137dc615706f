/*
 * Carries a callback type, third-party channel data, an ad platform id and an exchange parameter
 * on top of BaseRequest. It mirrors RewardVideoNewRequest with the extra dpfid field, and all four
 * fields are null until set.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class RewardDoubleRequest extends BaseRequest {
    public String ctype;//		回调类型
    public String data;//		第三方渠道数据
    public String dpfid;// String		广告平台ID
    public String transmit_param;// String		数据交换

    public String getCtype() {
        return ctype;
    }

    public String getData() {
        return data;
    }

    public String getDpfid() {
        return dpfid;
    }

    public String getTransmit_param() {
        return transmit_param;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDpfid(String dpfid) {
        this.dpfid = dpfid;
    }

    public void setTransmit_param(String transmit_param) {
        this.transmit_param = transmit_param;
    }
}
