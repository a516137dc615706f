/*
 * Carries a phone number and SMS code on top of BaseRequest as plain strings that stay null until
 * set and are passed on unchecked.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class WrittenOffDataRequest extends BaseRequest {
    public String mobile;//    手机号
    public String smscode;//   验证码
    public String getMobile() {
        return mobile;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
