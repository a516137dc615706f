/*
 * Checks runtime permissions against the application context, so no Activity is needed.
 */
package app.common.base.util.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zalvabex.chaosu.app.MyApplication;

/**
 * Whether the app holds runtime permissions.
 */
public class PermissionUtils {

    /**
     * Returns false at the first permission not granted; an empty argument list returns true.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(MyApplication.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
