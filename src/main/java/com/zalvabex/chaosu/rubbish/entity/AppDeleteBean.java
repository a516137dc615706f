/*
 * Describes one app offered for removal by package name, display name and size in bytes, with a
 * selection flag.
 */
package com.zalvabex.chaosu.rubbish.entity;

public class AppDeleteBean {
    public String packageName;
    public long appSize;
    public String appName;
    public boolean selected;

    public AppDeleteBean(String packageName, String appName, long appSize, boolean selected) {
        this.packageName = packageName;
        this.appName = appName;
        this.appSize = appSize;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppDeleteBean) {
            return ((AppDeleteBean) obj).packageName.equals(packageName);
        }
        return false;
    }
}
