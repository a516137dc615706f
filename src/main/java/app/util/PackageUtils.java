package app.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

public class PackageUtils {

    /**
     * Asks the system to uninstall the package; the user confirms in the system dialog, and
     * ACTION_PACKAGE_REMOVED follows once it is gone.
     */
    public static void uninstall(Application app, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /**
     * Reloads the installed-app list from the PackageManager before it is read.
     */
    public static void refresh(Application app) {
        AppListManager.getInstance().refresh(true);
    }
}
