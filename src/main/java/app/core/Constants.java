/*
 * Process-wide static fields that other code fills and reads directly; there are no accessors and
 * no locking.
 */
package app.core;

/**
 * In-memory copies of the device values DeviceInfoStore caches.
 */
public class Constants {
    /**
     * Every field stays at 0 or null until assigned, and readers before that point see those
     * defaults.
     */
    public static int appVersionCode;
    public static String versionName;
    public static String osVersion;
    public static String mobileBrand;
    public static String mobileModel;
    public static String androidId;
    public static long appInstallTime;
    public static long appUpdateTime;
    public static long initTimestamp;
    public static String density;
    public static int displayHeight;
    public static int screenSizeInches;
    public static int displayWidth;
    /**
     * These are plain non-volatile statics, so a value written on one thread is not guaranteed
     * visible on another without separate synchronization.
     */
    public static int adbEnabled;
    public static int openCount;
    public static String imeiValue;
    public static String imsiValue;
    public static int accessibilityState;
    public static int fineLocationGranted;
    public static int locationEnabled;
    public static int developmentSettingsEnabled;
    public static String language;
    public static String latitude;
    public static int liveWallpaper;
    public static String longitude;
    public static String mac;
    public static String secondaryMac;
    public static String osRom;
    public static String manufacturer;
    public static String serial;
    public static String simOperatorName;
    public static int simState;
    public static String wifiMac;
    public static String wifiName;
    public static int installedPackageCount;
    public static String acsChannel;
    public static String smid;
    public static String equipmentId;
    public static String oaidCache;
    public static int adSdkVersion;
}
