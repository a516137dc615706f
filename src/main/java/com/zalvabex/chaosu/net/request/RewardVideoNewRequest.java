/*
 * Holds the callback type, third-party channel data and exchange parameter for a reward video
 * report. The fields match RewardDoubleRequest minus dpfid, and each stays null until set.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class RewardVideoNewRequest extends BaseRequest {
    /*		回调类型*/
    public String ctype;
    /*		第三方渠道数据*/
    public String data;
    /*	数据交换*/
    public String transmit_param;

    public String getCtype() {
        return ctype;
    }

    public String getData() {
        return data;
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

    public void setTransmit_param(String transmit_param) {
        this.transmit_param = transmit_param;
    }
}
