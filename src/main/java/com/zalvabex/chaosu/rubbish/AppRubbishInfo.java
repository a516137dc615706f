/*
 * Groups junk files under one package, keeping their records and a running size total, plus the
 * name, icon and checked flag used for display. The accessors are named like the fields.
 */
package com.zalvabex.chaosu.rubbish;

import android.graphics.drawable.Drawable;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;

import app.util.AppIconLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 按应用分组
 */
public class AppRubbishInfo {
    public boolean ischecked;
    public Drawable appicon;
    public String appname;
    public String packagename;
    public long packagesize;
    public List<RubbishInfo> rubbishInfos = new ArrayList<RubbishInfo>();

    /**
     * Looks up the icon of the installed app with this package name.
     */
    public AppRubbishInfo(String pkgname, String pkgappname) {
        packagename = pkgname;
        appname = pkgappname;
        appicon = AppIconLoader.getAppIcon(MyApplication.getInstance(), pkgname);
    }

    /**
     * Takes the icon as given, as ApkRubbishJob does for archive files.
     */
    public AppRubbishInfo(String pkgname, String pkgappname, Drawable pkgappicon) {
        packagename = pkgname;
        appname = pkgappname;
        appicon = pkgappicon;
    }

    /**
     * Accepts a record only when its package name matches and its size is above zero. For example,
     * adding 4096 and then 0 leaves packagesize at 4096 with one record, and the second call
     * returns false.
     */
    public boolean addRubbishInfo(RubbishInfo rubbishinfo, long rubbishinfosize) {
        if (this.packagename.equals(rubbishinfo.packagename) && rubbishinfosize > 0) {
            this.packagesize += rubbishinfosize;
            rubbishInfos.add(rubbishinfo);
            return true;
        }
        return false;
    }

    public Drawable appicon() {
        return appicon;
    }

    public String appname() {
        return appname;
    }

    public List<RubbishInfo> getRubbishInfos() {
        return rubbishInfos;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public String packagename() {
        return packagename;
    }

    public long packagesize() {
        return packagesize;
    }

    public void appname(String appnamea) {
        appname = appnamea;
    }

    public void ischecked(boolean ischeckeda) {
        ischecked = ischeckeda;
    }
}
