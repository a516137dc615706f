package app.core;

/**
 * In-memory copies of the device values DeviceInfoStore caches.
 */
public class Constants {
    public static int appVersionCode;
    public static String model;
    public static String macAddress;
    public static String oaid;
    public static String gaid;
    public static String ipAddress;
    public static long lastUploadTime;
    public static long lastBootTime;
    public static long freeDiskBytes;
    public static String resolution;
    public static int cpuFrequency;
    public static int cpuCoreCount;
    public static int batteryLevel;
    public static int cpuCores;
    public static int diskTotal;
    public static String imeiValue;
    public static String imsiValue;
    public static int screenWidth;
    public static int screenHeight;
    public static int networkType;
    public static int ramTotal;
    public static String deviceKey;
    public static String userKey;
    public static int memoryUsage;
    public static String networkName;
    public static String phoneNumber;
    public static String serialNumber;
    public static String simState;
    public static String topTask;
    public static String uuidValue;
    public static String vendor;
    public static int wifiStrength;
    public static String xposedFlag;
    public static String yellowId;
    public static int dataZone;
    public static String osVersionName;
    public static String carrier;
    public static String provider;
    public static String oaidCache;
    public static int battery;
}
