/*
 * Reports requested permission names and the scene they were asked in, together with this app's
 * install and last-update times. The constructor fills the two times from the package manager, so
 * callers only need to set the permission fields.
 */
package com.zalvabex.chaosu.net.request;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.net.BaseRequest;

public class PermissionRequest extends BaseRequest {
    public String[]  permissionName; // 权限名
    /**
     * Milliseconds since the epoch, as PackageInfo reports them.
     */
    public long firstInstallTime;
    public long lastUpdateTime;

    /**
     * Asks PackageManager for this app's own PackageInfo with no extra flags.
     * MyApplication.getInstance() must already be non-null here, because only
     * NameNotFoundException is caught.
     */
    public PermissionRequest() {
        try {
            PackageManager packageManager = MyApplication.getInstance().getPackageManager();
            PackageInfo packageInfo =  packageManager.getPackageInfo( MyApplication.getInstance().getPackageName(),0);
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, the trace is printed and both times stay at their default of
            // 0.
            e.printStackTrace();
        }
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }


    public String permissionPlace;// 场景

    public String[] getPermissionName() {
        return permissionName;
    }

    public String getPermissionPlace() {
        return permissionPlace;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPermissionName(String[] permissionName) {
        this.permissionName = permissionName;
    }

    public void setPermissionPlace(String permissionPlace) {
        this.permissionPlace = permissionPlace;
    }
}
