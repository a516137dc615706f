/*
 * Pairs an installed package's PackageInfo with a selection flag that callers can set at
 * construction and toggle later.
 */
package com.zalvabex.chaosu.rubbish.entity;

import android.content.pm.PackageInfo;

public class AppBean {
    public PackageInfo packageInfo;
    public boolean isselected;

    public AppBean(PackageInfo packageInfo, boolean isselected) {
        this.packageInfo = packageInfo;
        this.isselected = isselected;
    }

    public void isselected(boolean isselected) {
        this.isselected = isselected;
    }
}
