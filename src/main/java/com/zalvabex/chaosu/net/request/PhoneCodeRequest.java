/*
 * Bundles a mobile number and SMS code type with device, location and carrier details for a
 * verification-code request. The class reads nothing itself: all String fields start null and
 * codetype starts 0 until callers fill them through setters. That differs from EquipmentRequest
 * and WeixinBindRequest, which pull values when built.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class PhoneCodeRequest extends BaseRequest {
    public String androidid;//	Android_id
    /**
     * Defaults to 0 when unset, and this class attaches no meaning to the number.
     */
    public int codetype;//		验证短信类型
    public String gps_info;//	设备位置GPS信息
    public String imei;//			IMEI信息
    public String mobile;//手机号
    public String networktype;//	网络类型
    public String operator;//			运营商
    /**
     * A single caller-built string, since the class does no combining of operator values itself.
     */
    public String sim;//		sim_operator和sim_operator_id
    public String smid;//	黛蒙ID

    public String getAndroidid() {
        return androidid;
    }

    public int getCodetype() {
        return codetype;
    }

    public String getGps_info() {
        return gps_info;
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

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setCodetype(int codetype) {
        this.codetype = codetype;
    }

    public void setGps_info(String gps_info) {
        this.gps_info = gps_info;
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
}
