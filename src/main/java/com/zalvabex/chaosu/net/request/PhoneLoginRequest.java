/*
 * Carries the phone number and received SMS code for a login, plus device and carrier fields.
 * These match PhoneCodeRequest except that there is no codetype or gps_info. Every field is a
 * String that stays null until its setter or a direct write fills it.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class PhoneLoginRequest extends BaseRequest {
    public String mobile;  //手机号
    /**
     * Passed through as given, with no format or length check here.
     */
    public String smscode;//    验证码
    public String androidid;  //    android设备
    public String operator;//    运营商
    public String imei;
    public String smid; // string 	黛蒙ID
    public String networktype;//string 	网络类型
    public String sim;//string   sim卡 运营商信息
    public String getAndroidid() {
        return androidid;
    }

    public String getImei() {
        return imei;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNetworktype() {
        return networktype;
    }

    public String getOperator() {
        return operator;
    }

    public String getSim() {
        return sim;
    }

    public String getSmid() {
        return smid;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
