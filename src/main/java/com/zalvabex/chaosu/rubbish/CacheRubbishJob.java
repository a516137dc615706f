/*
 * Builds the cache rubbish group in two passes and reports to a RubbishBuilder. The first pass
 * loads the stored rubbish records of installed packages, groups them by package, resolves and
 * measures each file path, and keeps the apps whose size is above 0. The second pass covers
 * installed packages that have no records, except this app, and measures each one's data directory
 * instead. Once the group is complete it goes to the builder, then "scan_start_latch" is posted on
 * RxBus.
 */
package com.zalvabex.chaosu.rubbish;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.db.RubbishInfoProvider;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;
import com.zalvabex.chaosu.rubbish.other.RubbishBuilder;

import app.util.AppIconLoader;
import app.util.FileSizeUtil;
import app.util.rxbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheRubbishJob {

    /**
     * Replaced on each call, so it always refers to the builder of the latest scan.
     */
    public RubbishBuilder rubbishBuilder;
    public PackageManager packageManager = MyApplication.getCachedPackageManager();


    public void fillRubbishGroupData(RubbishBuilder rubbishBuilder) {
        ArrayList<AppRubbishInfo> appRubbishInfos = new ArrayList<>();
        RubbishGroupData rubbishGroupData = new RubbishGroupData("应用缓存", appRubbishInfos);

        this.rubbishBuilder = rubbishBuilder;
        // This list also serves as a to-do list. Packages with records are removed from it, so the
        // second pass sees only the rest.
        List<String> allPackagename = AppIconLoader.getInstalledPackageNames(MyApplication.getAppContext());
        Map<String, List<RubbishInfo>> rubbishInfos = IRubbishJob.groupRubbishInfo(RubbishInfoProvider.loadAllRubbishes(allPackagename));
        Set<String> packagenames = rubbishInfos.keySet();
        String selfPackageName = MyApplication.getAppContext().getPackageName();
        for (String packagename : packagenames) {
            AppRubbishInfo appRubbishInfo = new AppRubbishInfo(packagename, AppIconLoader.getAppName(MyApplication.getAppContext(), packagename));
            for (RubbishInfo rubbishInfo : rubbishInfos.get(packagename)) {
                // The stored path is appended to the root path before its size is measured.
                rubbishInfo.filePath = IRubbishJob.filePath(rubbishInfo.filePath);
                rubbishInfo.fileSize = FileSizeUtil.getFileSize(new File(rubbishInfo.filePath));
                appRubbishInfo.addRubbishInfo(rubbishInfo, rubbishInfo.fileSize);
            }
            // In this pass the builder sees every entry, even zero-size ones, before the size
            // check.
            if (null != this.rubbishBuilder) {
                this.rubbishBuilder.fillAppRubbishInfo(appRubbishInfo);
            }
            // Only entries with a size above 0 join the group, and they are marked checked.
            if(appRubbishInfo.packagesize() > 0){
                appRubbishInfo.ischecked(true);
                rubbishGroupData.addAppRubbishInfo(appRubbishInfo);
            }
            allPackagename.remove(packagename);
        }
        // packages without stored rubbish records: measure their data directory
        int tmp = 0;
        for (String packageName : allPackagename) {
            ApplicationInfo ai = null;
            try {
                ai = packageManager.getApplicationInfo(packageName, 0);
                tmp = ai.flags;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // This app's own package is skipped, after its lookup has already been made.
            if (packageName.equals(selfPackageName)) continue;

            AppRubbishInfo appRubbishInfo = new AppRubbishInfo(packageName, AppIconLoader.getAppName(MyApplication.getAppContext(), packageName));
            RubbishInfo rubbishInfo = new RubbishInfo();
            rubbishInfo.packagename = packageName;
            rubbishInfo.filePath = FileSizeUtil.getPackageDataPath(packageName);
            rubbishInfo.fileSize = FileSizeUtil.getFileSize(new File(rubbishInfo.filePath));
            // In this pass only packages with data reach the group and the builder.
            if (rubbishInfo.fileSize > 0) {
                appRubbishInfo.addRubbishInfo(rubbishInfo, rubbishInfo.fileSize);

                rubbishGroupData.addAppRubbishInfo(appRubbishInfo);
                appRubbishInfo.ischecked(true);

                if (null != this.rubbishBuilder) {
                    this.rubbishBuilder.fillAppRubbishInfo(appRubbishInfo);
                }
            }
        }
        // The group is delivered after both passes. The builders in AppRubbishViewModel count down
        // their latch here.
        if (null != this.rubbishBuilder) {
            this.rubbishBuilder.fillRubbishGroupData(rubbishGroupData);
        }
        Log.e("LJQ", "CountDownLatchRunnable CacheRubbishJob addAppRubbishInfo END");
        RxBus.getInstance().post("scan_start_latch", true);
    }

}
