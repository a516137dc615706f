package app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.net.NetRequestUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed apps that are not system apps (package name to label), from the PackageManager.
 */
public class AppListManager {
    private static final AppListManager INSTANCE = new AppListManager();
    private Map<String, String> appNames = new LinkedHashMap<>();
    private boolean loaded;

    public static AppListManager getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, String> getAppNames() {
        if (!loaded) {
            refresh(true);
        }
        return appNames;
    }

    public synchronized void refresh(boolean force) {
        if (loaded && !force) {
            return;
        }
        PackageManager pm = MyApplication.getCachedPackageManager();
        Map<String, String> names = new LinkedHashMap<>();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo info : apps) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.put(info.packageName, String.valueOf(info.loadLabel(pm)));
            }
        }
        appNames = names;
        loaded = true;
    }

    /** Reports the installed package names with the app's other event reports. */
    public void uploadAppList() {
        NetRequestUtil.getInstance().postEventLog("app_list", "upload", "packages",
                TextUtils.join(",", getAppNames().keySet()));
    }
}
