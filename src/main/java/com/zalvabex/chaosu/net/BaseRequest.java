/*
 * Gives every request body a common set of app and device fields, filled by an instance
 * initializer that runs whenever a subclass is constructed, so callers never set them by hand. The
 * values are read from DeviceInfoStore and android.os.Build at that moment, so each request is a
 * snapshot of the token, version, channel and device state when it was built.
 */
package com.zalvabex.chaosu.net;

import android.os.Build;

import app.core.DeviceInfoStore;

public abstract class BaseRequest {

    public String sysname;
    public String token;
    public int vc;
    public String vn;

    public String os;          //操作系统类型   android
    public String osversion;   //android + 系统版本
    public String channel;
    public String acs_channel;

    public String mobilebrand; //设备品牌       品牌
    public String mobilemodel; //设备型号       型号
    public long optime;        //设备当前时间    时间戳，秒
    public String equipmentid; //设备Id        手机唯一ID

    public String getAcs_channel() {
        return acs_channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getEquipmentid() {
        return equipmentid;
    }

    public String getMobilebrand() {
        return mobilebrand;
    }

    public String getMobilemodel() {
        return mobilemodel;
    }

    public long getOptime() {
        return optime;
    }

    public String getOs() {
        return os;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getSysname() {
        return sysname;
    }

    public String getToken() {
        return token;
    }

    public int getVc() {
        return vc;
    }

    public String getVn() {
        return vn;
    }

    {
        sysname = "chaosu";
        token = DeviceInfoStore.getInstance().getToken();
        vc = DeviceInfoStore.getInstance().getVersionCode();
        vn = DeviceInfoStore.getInstance().getVersionName();

        os = "Android";
        // No separator is inserted: on release 11 this gives "Android11".
        osversion = os + Build.VERSION.RELEASE;
        // Both channel fields receive the same getAcsChannel value.
        channel = DeviceInfoStore.getInstance().getAcsChannel();
        acs_channel = DeviceInfoStore.getInstance().getAcsChannel();

        mobilebrand = Build.BRAND;
        mobilemodel = Build.MODEL;
        // Integer division truncates to whole seconds, e.g. 12999 ms becomes 12.
        optime = System.currentTimeMillis() / 1000L;
        equipmentid = DeviceInfoStore.getInstance().getEquipmentId();
    }


}
