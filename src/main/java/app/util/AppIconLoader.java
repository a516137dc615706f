package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Installed apps (names, icons, package lists) and opening files in other apps.
 */
public class AppIconLoader {

    /**
     * How many queries of the installed packages are running now.
     */
    public static final AtomicInteger loading = new AtomicInteger();

    public static boolean isLoading() {
        return loading.get() > 0;
    }

    /**
     * The app's launcher icon, or the system's default icon for a package that is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /**
     * The app's label, or the package name itself for a package that is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static List<String> getInstalledPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : getInstalledPackages(context)) {
            names.add(info.packageName);
        }
        return names;
    }

    /**
     * The apps the user installed (system apps left out).
     */
    public static List<PackageInfo> getInstalledApps(Context context) {
        List<PackageInfo> apps = new ArrayList<>();
        for (PackageInfo info : getInstalledPackages(context)) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(info);
            }
        }
        return apps;
    }

    private static List<PackageInfo> getInstalledPackages(Context context) {
        loading.incrementAndGet();
        try {
            return context.getPackageManager().getInstalledPackages(0);
        } finally {
            loading.decrementAndGet();
        }
    }

    /**
     * A content Uri through this app's FileProvider (authority = package name + suffix) from
     * Android 7 on, a file Uri before.
     */
    public static Uri getFileUri(Activity activity, File file, String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + suffix, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the file with the MIME type its extension gives, or any type when it gives none.
     */
    public static void openFile(Activity activity, String path, String suffix) {
        File file = new File(path);
        String extension = FileSizeUtil.getFileExtension(file);
        String type = extension.isEmpty() ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase(Locale.ROOT));
        openFile(activity, file, type == null ? "*/*" : type, suffix);
    }

    /**
     * Lets the user pick an app that views this type; with none installed nothing happens.
     */
    public static void openFile(Activity activity, File file, String type, String suffix) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getFileUri(activity, file, suffix), type);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
