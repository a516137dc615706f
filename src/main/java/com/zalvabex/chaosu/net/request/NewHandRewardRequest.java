package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

/**
 * Claims the new-user reward; data is the encrypted "newuser_red#seconds" string.
 */
public class NewHandRewardRequest extends BaseRequest {
    public String data;// 加密数据

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
