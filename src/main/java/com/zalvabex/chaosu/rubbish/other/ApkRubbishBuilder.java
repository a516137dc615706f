/*
 * Sorts scanned APK files into two display groups and sends them through an RxJava emitter: one
 * group for APKs whose package is installed on the device, one for the rest. fillRubbishGroupData
 * does all the work, and fillAppRubbishInfo is empty. Each call to fillRubbishGroupData emits one
 * list and then completes, even when its input is null. So the subscriber always gets both groups,
 * possibly empty.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;

import app.util.AppIconLoader;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkRubbishBuilder implements RubbishBuilder{

    /**
     * Supplied by the caller; the constructor's view model argument is not stored.
     */
    public final ObservableEmitter observableEmitter;
    public ApkRubbishBuilder(DeepCleanViewModel deepCleanViewModel, ObservableEmitter observer) {
        this.observableEmitter = observer;
    }

    @Override
    public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {

    }

    @Override
    public void fillRubbishGroupData(RubbishGroupData rubbishGroupData) {
        List<CleanGroupData> apkCleanGroupDatas = new ArrayList<>();
        ArrayList<CleanFileInfo> apkInstallList = new ArrayList<>();
        ArrayList<CleanFileInfo> apkUnInstallList = new ArrayList<>();
        if (rubbishGroupData != null) {
            List<AppRubbishInfo> appRubbishInfos = rubbishGroupData.getAppRubbishInfos();

            if (appRubbishInfos != null) {
                // Installed package names are fetched once before the loop, so each entry needs
                // only a list lookup.
                List<String> appPackageNames = AppIconLoader.getInstalledPackageNames(MyApplication.getInstance());
                for (AppRubbishInfo appRubbishInfo : appRubbishInfos) {
                    List<RubbishInfo> rubbishInfos = appRubbishInfo.getRubbishInfos();
                    if (rubbishInfos != null && rubbishInfos.size() > 0) {
                        // Only the first RubbishInfo of each app is used, and its filePath names
                        // the APK file.
                        RubbishInfo rubbishInfo = rubbishInfos.get(0);
                        if (rubbishInfo != null) {
                            File file = new File(rubbishInfo.filePath);
                            // Files removed since the scan are skipped and appear in neither
                            // group.
                            if (file.exists()) {
                                CleanFileInfo cleanFileInfo = new CleanFileInfo(file);
                                // For example, an entry whose packagename() is in the installed
                                // list goes to the installed group. Any other entry goes to the
                                // uninstalled group.
                                if (appPackageNames.contains(appRubbishInfo.packagename())) {
                                    apkInstallList.add(cleanFileInfo);
                                } else {
                                    apkUnInstallList.add(cleanFileInfo);
                                }
                            }
                        }
                    }
                }
            }

        }
        // The installed group is added first and the uninstalled group second, both marked open,
        // so their positions in the list are fixed.
        CleanGroupData cleanInstallGroupData = new CleanGroupData(MyApplication.getInstance().getString(R.string.installed), apkInstallList);
        cleanInstallGroupData.isopen(true);
        apkCleanGroupDatas.add(cleanInstallGroupData);
        CleanGroupData cleanUninstallGroupData = new CleanGroupData(MyApplication.getInstance().getString(R.string.uninstalled), apkUnInstallList);
        cleanUninstallGroupData.isopen(true);
        apkCleanGroupDatas.add(cleanUninstallGroupData);
        // The list is emitted and the stream completed synchronously on the calling thread.
        observableEmitter.onNext(apkCleanGroupDatas);
        observableEmitter.onComplete();
    }
}
