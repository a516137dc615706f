/*
 * Groups AppRubbishInfo entries under a name and derives totals and a flat list of RubbishInfo
 * from them. Sizes are recomputed from the list on every call, so they follow later changes to the
 * entries' checked state.
 */
package com.zalvabex.chaosu.rubbish.entity;

import com.zalvabex.chaosu.rubbish.AppRubbishInfo;

import java.util.ArrayList;
import java.util.List;

public class RubbishGroupData {
    public List<AppRubbishInfo> appRubbishInfos;
    public String rubbishname;
    public boolean ischecked;
    public boolean ismore;

    public RubbishGroupData() {
        // The no-arg form starts with an empty list, no name and ismore false; entries arrive
        // through addAppRubbishInfo.
        this.appRubbishInfos = new ArrayList<>();
    }

    public void addAppRubbishInfo(AppRubbishInfo appRubbishInfo) {
        this.appRubbishInfos.add(appRubbishInfo);
    }

    public List<AppRubbishInfo> getAppRubbishInfos() {
        return appRubbishInfos;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void ischecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public RubbishGroupData(String rubbishname, List<AppRubbishInfo> appRubbishInfos) {
        this.rubbishname = rubbishname;
        // Keeps the caller's list itself, so later changes to it show up here; this form also sets
        // ismore to true.
        this.appRubbishInfos = appRubbishInfos;
        this.ismore = true;
    }

    public String rubbishname() {
        return rubbishname;
    }

    public boolean ismore() {
        return ismore;
    }

    public void ismore(boolean ismore) {
        this.ismore = ismore;
    }

    /**
     * Adds up packagesize of every entry, checked or not. Example: entries of 500 and 300 bytes
     * give 800.
     */
    public long getTotalPackageSize() {
        long totalSize = 0;
        for (AppRubbishInfo appRubbishInfo : appRubbishInfos) {
            totalSize = totalSize + appRubbishInfo.packagesize();
        }
        return totalSize;
    }

    /**
     * Same sum, limited to checked entries. Example: with only the 300-byte entry checked, the
     * result is 300.
     */
    public long getTotalCheckedPackageSize() {
        long totalSize = 0;
        for (AppRubbishInfo appRubbishInfo : appRubbishInfos) {
            if (appRubbishInfo.ischecked()) {
                totalSize = totalSize + appRubbishInfo.packagesize();
            }
        }
        return totalSize;
    }

    /**
     * Builds a new list on each call holding every entry's RubbishInfo objects in entry order.
     * Entries with none add nothing, and the objects themselves are shared with the entries.
     */
    public List<RubbishInfo> getRubbishInfos() {
        List<RubbishInfo> rubbishInfos = new ArrayList<>();
        for (AppRubbishInfo appRubbishInfo : appRubbishInfos) {
            if (appRubbishInfo.getRubbishInfos().size() > 0) {
                rubbishInfos.addAll(appRubbishInfo.getRubbishInfos());
            }
        }
        return rubbishInfos;
    }
}
