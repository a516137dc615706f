package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zalvabex.chaosu.app.MyApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Facts about this app and the device, as the requests and the device info cache report them.
 * Values that need a permission the user has not granted come back empty ("" or "-1").
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class AppUtil {

    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    // ==========this app==========

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static long getAppInstallTime(Context context) {
        return getPackageInfo(context).firstInstallTime;
    }

    public static long getAppUpdateTime(Context context) {
        return getPackageInfo(context).lastUpdateTime;
    }

    /**
     * The install time in epoch milliseconds, as a decimal string.
     */
    public static String getFirstInstallTime() {
        return String.valueOf(getAppInstallTime(MyApplication.getAppContext()));
    }

    /**
     * Whole days since install: 0 on the install day.
     */
    public static long getOptimizationDays(Context context) {
        return (System.currentTimeMillis() - getAppInstallTime(context)) / DAY_MILLIS;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // this app's own package is always installed
            throw new IllegalStateException(e);
        }
    }

    /**
     * The UMENG_CHANNEL meta-data of the application, or "" when the manifest has none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            MyApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 1 when WeChat is installed, else 0.
     */
    public static int getWxInstallFlag(Context context) {
        return isAppInstalled("com.tencent.mm") ? 1 : 0;
    }

    /**
     * How many packages are installed.
     */
    public static int getInstalledPackageCount(Context context) {
        return context.getPackageManager().getInstalledPackages(0).size();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    // ==========screen==========

    /**
     * The app's usable width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The whole display in pixels: type 1 the width, 2 the height.
     */
    public static int getScreenDimension(Context context, int type) {
        DisplayMetrics dm = getRealMetrics(context);
        return type == 1 ? dm.widthPixels : dm.heightPixels;
    }

    /**
     * The display's diagonal in inches, rounded: 6.4 gives 6.
     */
    public static int getScreenSize(Context context) {
        DisplayMetrics dm = getRealMetrics(context);
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        return (int) Math.round(Math.sqrt(width * width + height * height));
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static String getDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Grows the view's touch area by the given pixels on each side, through its parent's
     * TouchDelegate (one per parent). Runs once the parent is laid out.
     */
    public static void expandClickArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= top;
                rect.bottom += bottom;
                rect.left -= left;
                rect.right += right;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    // ==========settings and sensors==========

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 1 when an accessibility service is on, 0 when off, -1 when the setting can't be read.
     */
    public static int getAccessibilityState(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            return -1;
        }
    }

    /**
     * 1 when USB debugging is on, else 0.
     */
    public static int getEnableAdb(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
    }

    /**
     * 1 when the developer options are on, else 0.
     */
    public static int getDevelopmentSettingsEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
    }

    /**
     * 1 when a live wallpaper is set, else 0.
     */
    public static int getLiveWallpaper(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null ? 1 : 0;
    }

    /**
     * "zh-cn" style.
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(Locale.ROOT);
    }

    public static int getBatteryLevel(Context context) {
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * The battery's temperature in °C (36.8), or 0 when the battery reports none.
     */
    public static float getTemperature() {
        Intent battery = MyApplication.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /**
     * 1 while the battery charges or is full on power, else 0.
     */
    public static int getCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? BatteryManager.BATTERY_STATUS_UNKNOWN : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0;
    }

    // ==========location==========

    /**
     * 1 when the app may read the precise location, else 0.
     */
    public static int getFineLocationGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    /**
     * 1 when GPS or network location is switched on, else 0.
     */
    public static int getLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 1 : 0;
    }

    /**
     * The last known position: type 1 the latitude, 2 the longitude; "-1" when none is known or
     * the permission is missing.
     */
    public static String getLocation(Context context, int type) {
        try {
            Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                return "-1";
            }
            return String.valueOf(type == 1 ? location.getLatitude() : location.getLongitude());
        } catch (SecurityException e) {
            return "-1";
        }
    }

    // ==========telephony==========

    public static String getImei(Context context) {
        try {
            return getTelephony(context).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return getTelephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSerial() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                return "";
            }
        }
        return Build.SERIAL;
    }

    /**
     * The SIM's carrier name.
     */
    public static String getSimOperatorName(Context context) {
        return getTelephony(context).getSimOperatorName();
    }

    /**
     * The network operator's MCC+MNC, e.g. "46000".
     */
    public static String getOperator(Context context) {
        return getTelephony(context).getNetworkOperator();
    }

    /**
     * One of TelephonyManager's SIM_STATE_* values.
     */
    public static int getSimState(Context context) {
        return getTelephony(context).getSimState();
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // ==========network==========

    /**
     * The active network's type name ("WIFI", "MOBILE"), or "" with no network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /**
     * The connected Wi-Fi: type 1 its access point's MAC (BSSID), 2 its name (SSID without
     * quotes); "-1" when not connected.
     */
    public static String getWifiInfo(Context context, int type) {
        WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String value = info == null ? null : (type == 1 ? info.getBSSID() : info.getSSID());
        return value == null || "<unknown ssid>".equals(value) ? "-1" : value.replace("\"", "");
    }

    /**
     * The Wi-Fi interface's (wlan0) MAC, "-1" when it has none.
     */
    public static String getMac(Context context) {
        return getInterfaceMac(true);
    }

    /**
     * The MAC of the first other interface that has one, "" when none has.
     */
    public static String getSecondaryMac(Context context) {
        String mac = getInterfaceMac(false);
        return "-1".equals(mac) ? "" : mac;
    }

    private static String getInterfaceMac(boolean wlan0) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                if (address == null || address.length == 0 || "wlan0".equals(ni.getName()) != wlan0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }
}
