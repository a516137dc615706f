/*
 * Builds the ad-junk group. Ad file records for installed packages are loaded and grouped by
 * package, then each record is resolved to a real path and measured on disk. The builder receives
 * each app and finally the whole group. Only apps with a measured total above zero enter the
 * group, and they start checked. Posting true on scan_start_latch is the last step.
 */
package com.zalvabex.chaosu.rubbish;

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

public class AdRubbishJob {

    public RubbishBuilder rubbishBuilder;

    public void fillRubbishGroupData(RubbishBuilder rubbishBuilder) {

        RubbishGroupData rubbishGroupData = new RubbishGroupData("广告垃圾", new ArrayList<AppRubbishInfo>());

        this.rubbishBuilder = rubbishBuilder;

        Map<String, List<RubbishInfo>> rubbishInfos = IRubbishJob.groupRubbishInfo(RubbishInfoProvider.loadAdRubbishes(AppIconLoader.getInstalledPackageNames(MyApplication.getInstance())));

        for (String key : rubbishInfos.keySet()) {

            // Each key serves as a package name, both to look up the app label and as the filter
            // in addRubbishInfo, which drops records of another package or of size 0.
            AppRubbishInfo appRubbishInfo = new AppRubbishInfo(key, AppIconLoader.getAppName(MyApplication.getInstance(), key));

            for (RubbishInfo rubbishInfo : rubbishInfos.get(key)) {

                rubbishInfo.filePath = IRubbishJob.filePath(rubbishInfo.filePath);

                long size = FileSizeUtil.getFileSize(new File(rubbishInfo.filePath));

                rubbishInfo.fileSize = size;

                appRubbishInfo.addRubbishInfo(rubbishInfo, size);
            }
            if (rubbishBuilder != null) {
                // Called before the size test, so the builder also sees apps that end up left out
                // of the group.
                rubbishBuilder.fillAppRubbishInfo(appRubbishInfo);
            }

            long appsize = appRubbishInfo.packagesize();

            if (appsize > 0) {
                appRubbishInfo.ischecked(true);
                rubbishGroupData.addAppRubbishInfo(appRubbishInfo);
            }

        }
        if (rubbishBuilder != null) {
            rubbishBuilder.fillRubbishGroupData(rubbishGroupData);
        }
        Log.e("DEV", "CountDownLatchRunnable AdRubbishJob END");
        RxBus.getInstance().post("scan_start_latch", true);
    }

}
