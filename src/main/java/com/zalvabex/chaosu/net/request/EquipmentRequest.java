/*
 * Snapshots device, app and user details into one flat object of public fields, each filled by its
 * own initializer when the object is built. Most values come from separate
 * DeviceInfoStore.getInstance() calls, a few from android.os.Build and the clock, and the rest are
 * constants. Nothing is refreshed afterward, so a getter returns the construction-time value
 * unless the matching setter has replaced it. Unlike the other request types here, the class does
 * not extend BaseRequest, so it carries only these fields.
 */
package com.zalvabex.chaosu.net.request;

import android.os.Build;

import app.core.DeviceInfoStore;

/**
 * Field initializers run top to bottom on every construction, so two instances built at different
 * moments query the store twice and can differ, for example in optime or token.
 */
public class EquipmentRequest {
    public String sysname = "chaosu";//		设备类型 chaosu 超速版
    /**
     * Read when the object is built, so a login or logout after that is not reflected here until
     * setToken is called.
     */
    public String token = DeviceInfoStore.getInstance().getToken();//		用户登录凭证
    public int vc =  DeviceInfoStore.getInstance().getVersionCode();//		应用版本号
    public String vn =  DeviceInfoStore.getInstance().getVersionName();//		应用版本名
    /**
     * Starts as the string "-1" rather than a store value or null, and only setUmid changes it.
     */
    public String umid = "-1";//		友盟统计唯一标识符
    /**
     * Stays 0 unless setLaunch is called, because the class does no launch counting of its own.
     */
    public int launch = 0;//		启动次数
    /**
     * Filled by the same store call as channel, so the two start equal, but each setter changes
     * only its own field afterward.
     */
    public String acs_channel =DeviceInfoStore.getInstance().getAcsChannel() ;//		渠道标识
    public String os = "Android";//	设备系统 Android
    /**
     * Works only because os is declared above it, since initializers run in order. The parts are
     * joined with no separator, so os "Android" and release "11" give "Android11". A later setOs
     * does not rebuild this value.
     */
    public String osversion = os + Build.VERSION.RELEASE;//	操作系统版本
    public String channel = DeviceInfoStore.getInstance().getAcsChannel();
    public String mobilebrand = Build.BRAND;//		手机品牌
    public String mobilemodel = Build.MODEL;//		手机型号
    /**
     * Integer division truncates milliseconds to whole seconds, so 12,999 ms becomes 12. The value
     * is fixed at construction, so an instance kept around reports when it was built, not when it
     * is sent.
     */
    public long optime = System.currentTimeMillis() / 1000;//	当前时间戳（秒）
    public String equipmentid = DeviceInfoStore.getInstance().getEquipmentId();
    public String smid = DeviceInfoStore.getInstance().getSmid();//		黛蒙ID
    public int adsdk = DeviceInfoStore.getInstance().getAdSdkVersion();//     广告平台版本号
    public String androidid = DeviceInfoStore.getInstance().getAndroidId();//	android设备
    public long appinstalltime = DeviceInfoStore.getInstance().getAppInstallTime();//	app安装时间
    public long appupdatetime = DeviceInfoStore.getInstance().getAppUpdateTime();//	app更新时间
    /**
     * Starts at -1 and is not read from the store; only setBackstage changes it.
     */
    public int backstage = -1;//		背景
    /**
     * Filled from the store's getTimestamp() value.
     */
    public long boottime = DeviceInfoStore.getInstance().getTimestamp();//		开机时间
    public String dedensity = DeviceInfoStore.getInstance().getDensity() ;//		dpi
    public int deheight = DeviceInfoStore.getInstance().getDisplayHeight();//		屏幕高 [px]
    /**
     * Filled from the store's getScreenSize() value.
     */
    public int electric = DeviceInfoStore.getInstance().getScreenSize() ;
    /**
     * Starts as the string "-1", and equipmentid, not this field, is the one read from the store.
     */
    public String deviceid = "-1";//		设备ID
    public int dewidth = DeviceInfoStore.getInstance().getDisplayWidth();//		屏幕宽 [px]
    public int enableadb = DeviceInfoStore.getInstance().getEnableAdb();//	是否开启【开发者选项】与【USB调试】
    public String imei = DeviceInfoStore.getInstance().getImei();//		[安卓设备]
    public String imsi = DeviceInfoStore.getInstance().getImsi();
    public int isaccessibility = DeviceInfoStore.getInstance().getAccessibility();//	无障碍设置
    public int ischarging = DeviceInfoStore.getInstance().getCharging();//	充电状态
    public int islocation = DeviceInfoStore.getInstance().getLocationEnabled();//	定位状态
    /**
     * Fixed at 0, since this class runs no root check of its own.
     */
    public int isroot = 0;//		是否越狱
    /**
     * Filled from the store's getDevelopmentSettingsEnabled() value.
     */
    public int iswx = DeviceInfoStore.getInstance().getDevelopmentSettingsEnabled();//		微信
    public String language = DeviceInfoStore.getInstance().getLanguage();//语言
    /**
     * Kept as a string exactly as the store returns it, and fetched by a separate call from
     * longitude.
     */
    public String latitude = DeviceInfoStore.getInstance().getLatitude();//	GPS纬度
    public int livewall = DeviceInfoStore.getInstance().getLiveWallpaper();//		是否有动态壁纸
    public String longitude = DeviceInfoStore.getInstance().getLongitude();//	GPS经度
    /**
     * Constant report-format tag, so it only changes through setLv.
     */
    public String lv = "V3";//		设备参数上报版本
    public String mac = DeviceInfoStore.getInstance().getMac();
    /**
     * Filled from the store's getSecondaryMac() value.
     */
    public String network = DeviceInfoStore.getInstance().getSecondaryMac();
    public String oaid = DeviceInfoStore.getInstance().getOaid();//  OAID 标识
    public String osrom = DeviceInfoStore.getInstance().getOsRom();//		操作系统内部版本号
    public String manufacturer= DeviceInfoStore.getInstance().getManufacturer();
    public String serial= DeviceInfoStore.getInstance().getSerial();
    public String sim = DeviceInfoStore.getInstance().getSimOperatorName();//		sim卡运营商信息
    public int simstatus = DeviceInfoStore.getInstance().getSimState();//		sim卡状态
    public String wifimac = DeviceInfoStore.getInstance().getWifiMac();//		WiFi网卡MAC地址
    public String wifiname = DeviceInfoStore.getInstance().getWifiName();//		最后连接上的WiFi
    /**
     * Filled from the store's getInstalledPackageCount() value.
     */
    public int wifiproxy = DeviceInfoStore.getInstance().getInstalledPackageCount();//		设置代理状态

    /**
     * The getters only return the current field values and never call the store again.
     */
    public String getAcs_channel() {
        return acs_channel;
    }

    public int getAdsdk() {
        return adsdk;
    }

    public String getAndroidid() {
        return androidid;
    }

    public long getAppinstalltime() {
        return appinstalltime;
    }

    public long getAppupdatetime() {
        return appupdatetime;
    }

    public int getBackstage() {
        return backstage;
    }

    public long getBoottime() {
        return boottime;
    }

    public String getChannel() {
        return channel;
    }

    public String getDedensity() {
        return dedensity;
    }

    public int getDeheight() {
        return deheight;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public int getDewidth() {
        return dewidth;
    }

    public int getElectric() {
        return electric;
    }

    public int getEnableadb() {
        return enableadb;
    }

    public String getEquipmentid() {
        return equipmentid;
    }

    /**
     * Because firstopen has no initializer, this returns 0 until setFirstopen is called.
     */
    public int getFirstopen() {
        return firstopen;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public int getIsaccessibility() {
        return isaccessibility;
    }

    public int getIscharging() {
        return ischarging;
    }

    public int getIslocation() {
        return islocation;
    }

    public int getIsroot() {
        return isroot;
    }

    public int getIswx() {
        return iswx;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLaunch() {
        return launch;
    }

    public int getLivewall() {
        return livewall;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLv() {
        return lv;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMobilebrand() {
        return mobilebrand;
    }

    public String getMobilemodel() {
        return mobilemodel;
    }

    public String getNetwork() {
        return network;
    }

    public String getOaid() {
        return oaid;
    }

    public long getOptime() {
        return optime;
    }

    public String getOs() {
        return os;
    }

    public String getOsrom() {
        return osrom;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getSerial() {
        return serial;
    }

    public String getSim() {
        return sim;
    }

    public int getSimstatus() {
        return simstatus;
    }

    public String getSmid() {
        return smid;
    }

    public String getSysname() {
        return sysname;
    }

    public String getToken() {
        return token;
    }

    public String getUmid() {
        return umid;
    }

    public int getVc() {
        return vc;
    }

    public String getVn() {
        return vn;
    }

    public String getWifimac() {
        return wifimac;
    }

    public String getWifiname() {
        return wifiname;
    }

    public int getWifiproxy() {
        return wifiproxy;
    }

    /**
     * Each setter overwrites exactly one field and triggers no other update, with no validation.
     */
    public void setAcs_channel(String acs_channel) {
        this.acs_channel = acs_channel;
    }

    public void setAdsdk(int adsdk) {
        this.adsdk = adsdk;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setAppinstalltime(long appinstalltime) {
        this.appinstalltime = appinstalltime;
    }

    public void setAppupdatetime(long appupdatetime) {
        this.appupdatetime = appupdatetime;
    }

    public void setBackstage(int backstage) {
        this.backstage = backstage;
    }

    public void setBoottime(long boottime) {
        this.boottime = boottime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDedensity(String dedensity) {
        this.dedensity = dedensity;
    }

    public void setDeheight(int deheight) {
        this.deheight = deheight;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDewidth(int dewidth) {
        this.dewidth = dewidth;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public void setEnableadb(int enableadb) {
        this.enableadb = enableadb;
    }

    public void setEquipmentid(String equipmentid) {
        this.equipmentid = equipmentid;
    }

    public void setFirstopen(int firstopen) {
        this.firstopen = firstopen;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setIsaccessibility(int isaccessibility) {
        this.isaccessibility = isaccessibility;
    }

    public void setIscharging(int ischarging) {
        this.ischarging = ischarging;
    }

    public void setIslocation(int islocation) {
        this.islocation = islocation;
    }

    public void setIsroot(int isroot) {
        this.isroot = isroot;
    }

    public void setIswx(int iswx) {
        this.iswx = iswx;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLaunch(int launch) {
        this.launch = launch;
    }

    public void setLivewall(int livewall) {
        this.livewall = livewall;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMobilebrand(String mobilebrand) {
        this.mobilebrand = mobilebrand;
    }

    public void setMobilemodel(String mobilemodel) {
        this.mobilemodel = mobilemodel;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOptime(long optime) {
        this.optime = optime;
    }

    /**
     * Changes only os, so osversion keeps the prefix it was built with.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public void setOsrom(String osrom) {
        this.osrom = osrom;
    }

    /**
     * Replaces the built os-plus-release string wholesale, without consulting os.
     */
    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setSimstatus(int simstatus) {
        this.simstatus = simstatus;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    public void setWifiname(String wifiname) {
        this.wifiname = wifiname;
    }

    public void setWifiproxy(int wifiproxy) {
        this.wifiproxy = wifiproxy;
    }

    /**
     * Declared last and left uninitialized, so it defaults to 0. The getters and setters above can
     * still use it, because field position does not limit access within a class.
     */
    public int firstopen; //		是否是第一次打开此应用


}
