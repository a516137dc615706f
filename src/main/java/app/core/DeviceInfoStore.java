/*
 * Caches device, app and environment values in static fields of Constants and mirrors most of them
 * into a private SharedPreferences file, so later reads are cheap and survive restarts.
 * init(Context) has to run first: it stores the context that getPrefs and several fallback lookups
 * use, then runs each cache or set step, which fills Constants from AppUtil, RomUtils, Build or
 * fixed values and usually writes the result to prefs. Public getters prefer the in-memory
 * Constants value, fall back to the stored preference, and then to a default. Some values are kept
 * once stored (android id, IMEI, IMSI, ROM, oaid, smid), while others are overwritten on every
 * init.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.util.RomUtils;
import app.util.TimeUtils;
import app.util.AppUtil;

/**
 * 设备信息缓存
 */
public class DeviceInfoStore {
    public static final String PREFS_NAME = "laolaikandaziban_db";
    /**
     * Created on the first getPrefs call and reused afterwards; being static, it is shared by
     * every caller in the process.
     */
    public static SharedPreferences prefs;
    public static DeviceInfoStore instance;

    /**
     * Assigned by init. getPrefs and the getters whose defaults call AppUtil with this context
     * depend on it, so calling them before init passes a null context and throws a
     * NullPointerException in getPrefs.
     */
    public static Context appContext;

    /**
     * Lazily creates the single shared instance. The lock is taken on SdkInitializer.class rather
     * than on this class. The second null check inside the lock stops two threads that both passed
     * the first check from each creating an instance.
     */
    public static DeviceInfoStore getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new DeviceInfoStore();
                }

            }
        }
        return instance;
    }


    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Kept in memory only; until this runs, getScreenSize queries AppUtil on every call.
     */
    private void cacheScreenSize() {
        Constants.screenSizeInches = AppUtil.getScreenSize(appContext);
    }

    /**
     * 获取第二mac
     *
     */
    public String getSecondaryMac() {
        // With nothing cached, this asks AppUtil on every call without storing the result;
        // cacheSecondaryMac fills the cache during init.
        if (TextUtils.isEmpty(Constants.secondaryMac)) {
            return AppUtil.getSecondaryMac(appContext);
        }
        return Constants.secondaryMac;
    }

    /**
     * 缓存打开次数
     *
     */
    private void incrementOpenCount() {
        // Reads the current count from memory or from "firstopen" (0 if unset), adds one and
        // writes it back. For example, a stored 4 becomes 5 in both memory and prefs.
        Constants.openCount = getOpenCount();
        Constants.openCount++;
        getPrefs().edit().putInt("firstopen", Constants.openCount).commit();
    }


    /**
     * Nothing in this class sets oaidCache, so unless other code fills it, the result is the
     * stored "oaid" value, or "" when none is stored.
     */
    public String getOaid() {
        if (!TextUtils.isEmpty(Constants.oaidCache)) {
            return Constants.oaidCache;
        }
        return getPrefs().getString("oaid", "");
    }

    /**
     * Write-once: if getOaid already yields a non-empty id, the new one is ignored. For example,
     * with "abc" stored, setOaid("xyz") leaves "abc" in place.
     */
    public void setOaid(String id) {
        if (!TextUtils.isEmpty(getOaid())) {
            return;
        }
        getPrefs().edit().putString("oaid", id).commit();
    }


    /**
     * 获取操作系统版本号
     *
     */
    public String getOsVersion() {
        if (TextUtils.isEmpty(Constants.osVersion)) {
            // The default uses the same "Android" + release format that cacheOsVersion writes, so
            // the result looks the same before and after init.
            return getPrefs().getString("osversion", "Android" + android.os.Build.VERSION.RELEASE);
        } else {
            return Constants.osVersion;
        }
    }

    /**
     * 获取操作系统rom
     *
     */
    public String getOsRom() {
        if (!TextUtils.isEmpty(Constants.osRom)) {
            return Constants.osRom;
        }
        // Returns "-1" only when the "osrom" key is absent. An empty string stored by cacheOsRom
        // is returned as "".
        return getPrefs().getString("osrom", "-1");
    }

    /**
     * 获取设备编号
     *
     */
    public String getSmid() {
        if (TextUtils.isEmpty(Constants.smid)) {
            // The default is the same empty memory value, so this yields either the stored smid or
            // that empty value.
            return getPrefs().getString("smid", Constants.smid);
        } else {
            return Constants.smid;
        }
    }

    /**
     * 存储设备编号
     *
     */
    public void setSmid(String smid) {
        // Write-once like setOaid. Memory is not updated, so getSmid reads the new value from
        // prefs.
        if (!TextUtils.isEmpty(getSmid())) {
            return;
        }
        getPrefs().edit().putString("smid", smid).commit();
    }


    /**
     * 获取serial
     *
     */
    public String getSerial() {
        if (TextUtils.isEmpty(Constants.serial)) {
            return getPrefs().getString("serial", "-1");
        } else {
            return Constants.serial;
        }
    }

    private void cacheSerial() {
        // Memory is always overwritten, but prefs only get a non-empty value. An empty lookup
        // therefore keeps the previously stored serial, which getSerial then returns because
        // memory is empty.
        Constants.serial = AppUtil.getSerial();
        if (!TextUtils.isEmpty(Constants.serial)) {
            getPrefs().edit().putString("serial", Constants.serial).commit();
        }
    }

    /**
     * 缓存第二Mac
     *
     */
    private void cacheSecondaryMac(Context context) {
        Constants.secondaryMac = AppUtil.getSecondaryMac(context);
    }

    /**
     * 获取运营商
     *
     */
    public String getSimOperatorName() {
        if (TextUtils.isEmpty(Constants.simOperatorName)) {
            return getPrefs().getString("sim", Constants.simOperatorName);
        } else {
            return Constants.simOperatorName;
        }
    }

    private void cacheSimOperatorName(Context context) {
        Constants.simOperatorName = AppUtil.getSimOperatorName(context);
        // Overwritten on every init, even with an empty result.
        getPrefs().edit().putString("sim", Constants.simOperatorName).commit();
    }

    /**
     * 获取SIM卡的状态码
     *
     * @return SIM卡的状态码
     */
    public int getSimState() {
        // Memory only: this returns whatever Constants holds until init calls cacheSimState.
        return Constants.simState;
    }

    private void cacheSimState(Context context) {
        Constants.simState = AppUtil.getSimState(context);
    }

    /**
     * 获取token
     *
     */
    public String getToken() {
        // The token lives only in prefs, with no memory copy; "" when unset.
        return getPrefs().getString("token", "");
    }

    /**
     * 存储token
     *
     * @param token token
     */
    public void setToken(String token) {
        getPrefs().edit().putString("token", token).commit();
    }

    /**
     * 获取设备ID
     *
     */
    public String getEquipmentId() {
        if (TextUtils.isEmpty(Constants.equipmentId)) {
            return getPrefs().getString("equipmentid", Constants.equipmentId);
        } else {
            return Constants.equipmentId;
        }
    }

    /**
     * 存储设备编号
     *
     * @param equipmentid 设备编号
     */
    public void setEquipmentId(String equipmentid) {
        // Unlike setSmid, there is no write-once guard: each call replaces both the memory and the
        // stored value.
        Constants.equipmentId = equipmentid;
        getPrefs().edit().putString("equipmentid", Constants.equipmentId).commit();
    }

    public int getVersionCode() {
        // 0 in memory means unset, so the stored "vc" value is used, defaulting to 102.
        return Constants.appVersionCode == 0 ? getPrefs().getInt("vc", 102) : Constants.appVersionCode;
    }

    private void setVersionCode(int versionCode) {
        Constants.appVersionCode = versionCode;
        // A 0 is not persisted, so it cannot overwrite a previously stored version code.
        if (Constants.appVersionCode != 0) {
            getPrefs().edit().putInt("vc", Constants.appVersionCode).commit();
        }
    }

    public String getVersionName() {
        if (TextUtils.isEmpty(Constants.versionName)) {
            return getPrefs().getString("vn", "1.0.2");
        } else {
            return Constants.versionName;
        }

    }

    private void setVersionName(String versionName) {

        // Null or empty input is normalised to "" and then skipped by the persistence check below.
        Constants.versionName = TextUtils.isEmpty(versionName) ? "" : versionName;
        if (!TextUtils.isEmpty(Constants.versionName)) {
            getPrefs().edit().putString("vn", Constants.versionName).commit();
        }
    }

    /**
     * 获取渠道
     *
     */
    public String getAcsChannel() {
        if (TextUtils.isEmpty(Constants.acsChannel)) {
            // The fallback default is recomputed through AppUtil.getChannel on every call where
            // neither memory nor prefs has a value.
            return getPrefs().getString("acs_channel", AppUtil.getChannel(appContext));
        }
        return Constants.acsChannel;
    }

    private void cacheAcsChannel(Context context) {
        Constants.acsChannel = AppUtil.getChannel(context);
        getPrefs().edit().putString("acs_channel", Constants.acsChannel).commit();
    }

    /**
     * 获取当前设备Imsi
     *
     */
    public String getImsi() {
        // The "-1" literal that cacheImsi assigns counts as missing here, so the stored value is
        // read instead, defaulting to "-1".
        if (TextUtils.isEmpty(Constants.imsiValue) || Constants.imsiValue == "-1") {
            return getPrefs().getString("imsi", "-1");
        } else {
            return Constants.imsiValue;
        }
    }

    private void cacheImsi(Context context) {
        // Write-once: this skips the lookup when memory or prefs already hold anything. A stored
        // "-1" counts as present, so a failed lookup is not retried on later inits.
        if (!TextUtils.isEmpty(Constants.imsiValue) || !TextUtils.isEmpty(getPrefs().getString("imsi", ""))) {
            return;
        }
        Constants.imsiValue = AppUtil.getImsi(context);
        // An empty lookup is replaced by "-1", so something non-empty is always stored and the
        // guard above takes effect next time.
        Constants.imsiValue = TextUtils.isEmpty(Constants.imsiValue) ? "-1" : Constants.imsiValue;
        getPrefs().edit().putString("imsi", Constants.imsiValue).commit();
    }

    /**
     * 获取无障碍服务是否开启 -1 0 1
     *
     */
    public int getAccessibility() {
        // 0 in memory takes the prefs path, defaulting to -1. A real state of 0 also takes that
        // path and gets back the 0 that cacheAccessibility stored.
        return Constants.accessibilityState == 0 ? getPrefs().getInt("isaccessibility", -1) : Constants.accessibilityState;
    }

    private void cacheAccessibility(Context context) {
        Constants.accessibilityState = AppUtil.getAccessibilityState(context);
        getPrefs().edit().putInt("isaccessibility", Constants.accessibilityState).commit();
    }

    /**
     * 获取wifi Mac
     *
     */
    public String getWifiMac() {
        // An empty or "-1" memory value falls back to prefs; the default is that same memory
        // value.
        if (TextUtils.isEmpty(Constants.wifiMac) || Constants.wifiMac.equals("-1")) {
            return getPrefs().getString("wifimac", Constants.wifiMac);
        }
        return Constants.wifiMac;
    }

    private void cacheWifiMac(Context context) {
        // AppUtil.getWifiInfo is called with selector 1 here and 2 in cacheWifiName, and the
        // results go to separate keys.
        Constants.wifiMac = AppUtil.getWifiInfo(context, 1);
        getPrefs().edit().putString("wifimac", Constants.wifiMac).commit();
    }

    /**
     * 获取wifi名称
     *
     */
    public String getWifiName() {
        if (TextUtils.isEmpty(Constants.wifiName) || Constants.wifiName.equals("-1")) {
            return getPrefs().getString("wifiname", Constants.wifiName);
        }
        return Constants.wifiName;
    }

    private void cacheWifiName(Context context) {
        Constants.wifiName = AppUtil.getWifiInfo(context, 2);
        getPrefs().edit().putString("wifiname", Constants.wifiName).commit();
    }


    /**
     * Memory only. getFineLocationGranted returns 0 until this has run.
     */
    private void cacheFineLocationGranted(Context context) {
        Constants.fineLocationGranted = AppUtil.getFineLocationGranted(context);
    }

    public int getFineLocationGranted() {
        return Constants.fineLocationGranted;
    }

    public int getCharging() {
        // Not cached; AppUtil is queried on every call.
        return AppUtil.getCharging(appContext);
    }

    /**
     * 获取定位是否开启
     *
     */
    public int getLocationEnabled() {
        // Reads memory only, even though cacheLocationEnabled also writes "islocation".
        return Constants.locationEnabled;
    }

    private void cacheLocationEnabled(Context context) {
        Constants.locationEnabled = AppUtil.getLocationEnabled(context);
        getPrefs().edit().putInt("islocation", Constants.locationEnabled).commit();
    }

    public int getDevelopmentSettingsEnabled() {
        return Constants.developmentSettingsEnabled;
    }

    private void cacheDevelopmentSettingsEnabled(Context context) {
        Constants.developmentSettingsEnabled = AppUtil.getDevelopmentSettingsEnabled(context);
    }

    /**
     * 获取当前设备系统语言
     *
     */
    public String getLanguage() {
        if (TextUtils.isEmpty(Constants.language)) {
            // "zh-cn" is returned only when neither memory nor prefs holds a language.
            return getPrefs().getString("language", "zh-cn");
        } else {
            return Constants.language;
        }
    }

    private void cacheLanguage(Context context) {
        Constants.language = AppUtil.getLanguage(context);
        getPrefs().edit().putString("language", Constants.language).commit();
    }

    /**
     * 获取当前设备Android id
     *
     */
    public String getAndroidId() {
        if (TextUtils.isEmpty(Constants.androidId)) {
            // The default is computed through AppUtil on each call where nothing is cached or
            // stored.
            return getPrefs().getString("androidid", AppUtil.getAndroidId(appContext));
        } else {

            return Constants.androidId;
        }
    }

    private void cacheAndroidId(Context context) {
        // Write-once: a value already in memory or prefs is kept across inits.
        if (!TextUtils.isEmpty(Constants.androidId) || !TextUtils.isEmpty(getPrefs().getString("androidid", ""))) {
            return;
        }
        Constants.androidId = AppUtil.getAndroidId(context);
        getPrefs().edit().putString("androidid", Constants.androidId).commit();
    }

    /**
     * 获得纬度
     *
     */
    public String getLatitude() {
        if (TextUtils.isEmpty(Constants.latitude)) {
            return getPrefs().getString("latitude", "-1");
        } else {
            return Constants.latitude;
        }
    }

    private void cacheLatitude(Context context) {
        // Latitude uses AppUtil.getLocation selector 1 and longitude uses selector 2; both are
        // overwritten on every init.
        Constants.latitude = AppUtil.getLocation(context, 1);
        getPrefs().edit().putString("latitude", Constants.latitude).commit();
    }

    public int getLiveWallpaper() {
        // Memory only; the "livewall" value written by cacheLiveWallpaper is not read here.
        return Constants.liveWallpaper;
    }


    private void cacheLiveWallpaper(Context context) {
        Constants.liveWallpaper = AppUtil.getLiveWallpaper(context);
        getPrefs().edit().putInt("livewall", Constants.liveWallpaper).commit();
    }

    /**
     * 获得经度
     *
     */
    public String getLongitude() {
        if (TextUtils.isEmpty(Constants.longitude)) {
            return getPrefs().getString("longitude", "-1");
        } else {
            return Constants.longitude;
        }
    }

    private void cacheLongitude(Context context) {
        Constants.longitude = AppUtil.getLocation(context, 2);
        getPrefs().edit().putString("longitude", Constants.longitude).commit();
    }

    /**
     * 获取当前设备Mac
     *
     */
    public String getMac() {
        if (TextUtils.isEmpty(Constants.mac)) {
            return getPrefs().getString("mac", "-1");
        } else {
            return Constants.mac;
        }
    }

    private void cacheMac(Context context) {
        // A lookup happens only when getMac gives empty or "-1", so a real MAC stored earlier
        // survives later inits.
        if (TextUtils.isEmpty(getMac())
                || getMac().equals("-1")) {
            Constants.mac = AppUtil.getMac(context);
            getPrefs().edit().putString("mac", Constants.mac).commit();
        }
    }

    /**
     * 获取当前设备AppInstallTime
     *
     */
    public long getAppInstallTime() {
        // 0 in memory means unset; the stored value is used next, and when none is stored, AppUtil
        // is queried.
        return Constants.appInstallTime == 0 ? getPrefs().getLong("appinstalltime", AppUtil.getAppInstallTime(appContext)) : Constants.appInstallTime;
    }

    private void cacheAppInstallTime(Context context) {
        if (getAppInstallTime() != 0) {
            return;
        }
        Constants.appInstallTime = AppUtil.getAppInstallTime(context);
        getPrefs().edit().putLong("appinstalltime", Constants.appInstallTime).commit();
    }

    /**
     * 获取当前设备AppUpdateTime
     *
     */
    public long getAppUpdateTime() {
        return Constants.appUpdateTime == 0 ? getPrefs().getLong("appupdatetime", AppUtil.getAppUpdateTime(appContext)) : Constants.appUpdateTime;
    }

    private void cacheAppUpdateTime(Context context) {
        if (getAppUpdateTime() != 0) {
            return;
        }
        Constants.appUpdateTime = AppUtil.getAppUpdateTime(context);
        getPrefs().edit().putLong("appupdatetime", Constants.appUpdateTime).commit();
    }

    /**
     * 获取时间戳
     *
     */
    public long getTimestamp() {
        // Before init this returns a fresh AppUtil timestamp on every call; afterwards it returns
        // the time captured by init.
        return Constants.initTimestamp == 0 ? AppUtil.getTimestamp() : Constants.initTimestamp;
    }

    private void setTimestamp(long timestamp) {
        // Not persisted, so every process that calls init records a new value.
        Constants.initTimestamp = timestamp;
    }

    /**
     * 获取当前设备Density
     *
     */
    public String getDensity() {
        if (TextUtils.isEmpty(Constants.density)) {
            return getPrefs().getString("dedensity", AppUtil.getDensity(appContext));
        } else {
            return Constants.density;
        }

    }

    private void setDensity(String density) {
        Constants.density = density;
        getPrefs().edit().putString("dedensity", Constants.density).commit();
    }

    /**
     * 获取设备屏幕宽
     *
     */
    public int getDisplayWidth() {
        // Falls back to the stored "dewidth" value, then to an AppUtil query with selector 1.
        return Constants.displayWidth == 0 ? getPrefs().getInt("dewidth", AppUtil.getScreenDimension(appContext, 1)) : Constants.displayWidth;
    }

    private void setDisplayWidth(int width) {
        Constants.displayWidth = width;
        getPrefs().edit().putInt("dewidth", Constants.displayWidth).commit();
    }

    /**
     * 获取设备屏幕高
     *
     */
    public int getDisplayHeight() {
        // When memory is 0, this queries AppUtil directly with selector 2 rather than reading
        // "deheight".
        return Constants.displayHeight == 0 ? AppUtil.getScreenDimension(appContext, 2) : Constants.displayHeight;
    }

    private void setDisplayHeight(int height) {
        Constants.displayHeight = height;
        getPrefs().edit().putInt("deheight", Constants.displayHeight).commit();
    }

    /**
     * 获取屏幕尺寸
     *
     */
    public int getScreenSize() {
        return Constants.screenSizeInches == 0 ? AppUtil.getScreenSize(appContext) : Constants.screenSizeInches;
    }

    /**
     * 获取设备手机的USB调试是否开启
     *
     */
    public int getEnableAdb() {
        // 0 means unset, so the stored "enableadb" value is read, with an AppUtil query as its
        // default.
        return Constants.adbEnabled == 0 ? getPrefs().getInt("enableadb", AppUtil.getEnableAdb(appContext)) : Constants.adbEnabled;
    }

    private void setEnableAdb(int enableadb) {
        Constants.adbEnabled = enableadb;
        getPrefs().edit().putInt("enableadb", Constants.adbEnabled).commit();
    }

    /**
     * 获取累计打开次数
     *
     */
    public int getOpenCount() {
        // A non-zero count in memory wins, so a second init in the same process keeps counting
        // from memory.
        if (Constants.openCount != 0) {
            return Constants.openCount;
        }
        return getPrefs().getInt("firstopen", 0);
    }


    /**
     * 获取当前设备Imei
     *
     */
    public String getImei() {
        // Same scheme as getImsi: empty or the "-1" placeholder falls back to the stored "imei"
        // value.
        if (TextUtils.isEmpty(Constants.imeiValue) || Constants.imeiValue == "-1") {
            return getPrefs().getString("imei", "-1");
        } else {
            return Constants.imeiValue;
        }
    }

    private void cacheImei(Context context) {
        // Write-once, with the same "-1" rule as cacheImsi, so an empty lookup is stored as "-1"
        // and not retried.
        if (!TextUtils.isEmpty(Constants.imeiValue) || !TextUtils.isEmpty(getPrefs().getString("imei", ""))) {
            return;
        }
        Constants.imeiValue = AppUtil.getImei(context);
        Constants.imeiValue = TextUtils.isEmpty(Constants.imeiValue) ? "-1" : Constants.imeiValue;
        getPrefs().edit().putString("imei", Constants.imeiValue).commit();
    }

    /**
     * 获取当前设备AdSdkVersion
     *
     */
    public int getAdSdkVersion() {
        // Memory only; setAdSdkVersion also writes "adsdk", but that value is not read here.
        return Constants.adSdkVersion;
    }

    private void setAdSdkVersion(int adSdkVersion) {
        Constants.adSdkVersion = adSdkVersion;
        if (Constants.adSdkVersion != 0) {
            getPrefs().edit().putInt("adsdk", Constants.adSdkVersion).commit();
        }
    }

    /**
     * 获取当前设备制造商
     *
     */
    public String getManufacturer() {
        if (TextUtils.isEmpty(Constants.manufacturer)) {
            return getPrefs().getString("manufacturer", android.os.Build.MANUFACTURER);
        } else {
            return Constants.manufacturer;
        }
    }

    private void cacheManufacturer() {
        // Refreshed from Build on every init and persisted only when non-empty.
        Constants.manufacturer = android.os.Build.MANUFACTURER;
        if (!TextUtils.isEmpty(Constants.manufacturer)) {
            getPrefs().edit().putString("manufacturer", Constants.manufacturer).commit();
        }
    }

    /**
     * 获取当前设备品牌名称
     *
     */
    public String getMobileBrand() {
        if (TextUtils.isEmpty(Constants.mobileBrand)) {
            return getPrefs().getString("mobilebrand", android.os.Build.BRAND);
        } else {
            return Constants.mobileBrand;
        }
    }

    private void cacheMobileBrand() {
        Constants.mobileBrand = android.os.Build.BRAND;
        if (!TextUtils.isEmpty(Constants.mobileBrand)) {
            getPrefs().edit().putString("mobilebrand", Constants.mobileBrand).commit();
        }

    }

    /**
     * 获得当前设备型号
     */
    public String getMobileModel() {
        if (TextUtils.isEmpty(Constants.mobileModel)) {
            return getPrefs().getString("mobilemodel", android.os.Build.MODEL);
        } else {
            return Constants.mobileModel;
        }

    }

    private void cacheMobileModel() {
        Constants.mobileModel = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(Constants.mobileModel)) {
            getPrefs().edit().putString("mobilemodel", Constants.mobileModel).commit();
        }
    }

    private void cacheOsVersion() {
        Constants.osVersion = "Android" + android.os.Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(Constants.osVersion)) {
            getPrefs().edit().putString("osversion", Constants.osVersion).commit();
        }
    }


    /**
     * 缓存目前ROM的名字，版本
     */
    private void cacheOsRom() {
        // Runs only when both memory and prefs are empty, so a non-empty ROM string is computed
        // once and kept.
        if (TextUtils.isEmpty(Constants.osRom) && TextUtils.isEmpty(getPrefs().getString("osrom", ""))) {
            String romName = "";
            String version = "";

            RomUtils.RomInfo romInfo = RomUtils.getRomInfo();
            if (romInfo != null) {
                romName = romInfo.getName();
                version = romInfo.getVersion();
            }
            // This concatenates name and version with no separator. If romInfo is null, the result
            // is "", which is stored; because "" passes the empty check, the ROM is looked up
            // again on the next init.
            Constants.osRom = String.format("%s%s", romName, version);
            getPrefs().edit().putString("osrom", Constants.osRom).commit();
        }
    }

    private void cacheInstalledPackageCount(Context context) {
        // Memory only; getInstalledPackageCount reflects the count taken at the last init.
        Constants.installedPackageCount = AppUtil.getInstalledPackageCount(context);
    }

    /**
     * 判断日期是否变化
     *
     */
    public boolean checkDayChanged() {
        // With nothing stored, the saved day is 0, so the first call returns true unless the
        // current day also reads 0. Only the day-of-year is compared: if 45 is stored and today is
        // 46, this writes 46 and returns true, and a second call that day returns false.
        int dayInOld = getPrefs().getInt("day_of_year", 0);
        int currentDay = TimeUtils.getDayOfYear();
        if (dayInOld != currentDay) {
            getPrefs().edit().putInt("day_of_year", currentDay).commit();
            return true;
        } else {
            return false;
        }
    }

    public int getInstalledPackageCount() {
        return Constants.installedPackageCount;
    }

    public void init(Context context) {
        // Assigned first because every later step that touches prefs goes through getPrefs, which
        // needs this context.
        appContext = context;

        //初始化表层参数
        setVersionCode(102);
        setVersionName("1.0.2");
        cacheOsVersion();
        cacheMobileBrand();
        cacheMobileModel();

        //初始化其他易变动的环境参数，首先从sp获取，若获取不到，则从系统api获取
        cacheAndroidId(context);
        cacheAppInstallTime(context);
        cacheAppUpdateTime(context);
        // Captured once per init; getTimestamp returns this fixed value from then on.
        setTimestamp(AppUtil.getTimestamp());

        //缓存硬件参数
        setDensity(AppUtil.getDensity(appContext));
        setDisplayHeight(AppUtil.getScreenDimension(appContext, 2));
        cacheScreenSize();
        setDisplayWidth(AppUtil.getScreenDimension(appContext, 1));
        setEnableAdb(AppUtil.getEnableAdb(appContext));
        // The count rises on every init call, including repeated calls within one process.
        incrementOpenCount();
        // IMEI and IMSI use write-once guards, so after the first run only their stored values
        // matter.
        cacheImei(context);
        cacheImsi(context);
        cacheAccessibility(context);
        cacheFineLocationGranted(context);
        cacheLocationEnabled(context);
        cacheDevelopmentSettingsEnabled(context);
        cacheLanguage(context);
        cacheLatitude(context);
        cacheLiveWallpaper(context);
        cacheLongitude(context);
        cacheMac(context);
        cacheSecondaryMac(context);
        // The ROM string is computed only when nothing is cached yet; manufacturer and serial are
        // refreshed on each call.
        cacheOsRom();
        cacheManufacturer();
        cacheSerial();
        cacheSimOperatorName(context);
        cacheSimState(context);
        cacheWifiMac(context);
        cacheWifiName(context);
        cacheInstalledPackageCount(context);
        // The channel is recomputed and stored on every init, so getAcsChannel returns it from
        // memory afterwards.
        cacheAcsChannel(context);
    }
}
