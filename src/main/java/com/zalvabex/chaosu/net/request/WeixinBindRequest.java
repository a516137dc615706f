/*
 * Bundles a wxcode value with device, network and location details for a bind request, tagged with
 * the position the bind started from. Only smid is filled automatically, from UserPrefs when the
 * object is built. Every other field is null until a setter or direct write fills it.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

import app.util.UserPrefs;

public class WeixinBindRequest extends BaseRequest {
    public String androidid;
    public String gps_info;//  GPS信息
    public String imei;//            IMEI信息
    public String networktype;//  网络类型
    public String operator;
    public String postion;//  打点位置
    public String sim;//            sim_operator和sim_operator_id
    /**
     * Stays null until setWxcode is called.
     */
    public String wxcode;
    /**
     * Read once at construction, so a value saved to UserPrefs afterward is not picked up unless
     * setSmid is called.
     */
    public String smid= UserPrefs.getShumengId();// 黛蒙ID

    public String getAndroidid() {
        return androidid;
    }

    public String getGps_info() {
        return gps_info;
    }

    public String getImei() {
        return imei;
    }

    public String getNetworktype() {
        return networktype;
    }

    public String getOperator() {
        return operator;
    }

    public String getPostion() {
        return postion;
    }

    public String getSim() {
        return sim;
    }

    public String getSmid() {
        return smid;
    }

    public String getWxcode() {
        return wxcode;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setGps_info(String gps_info) {
        this.gps_info = gps_info;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }
}
