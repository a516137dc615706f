/*
 * Builds the group of leftover files tied to package names. It asks RubbishInfoProvider for
 * residue entries, passing the installed package names, and groups the entries by key. Each group
 * becomes an AppRubbishInfo that carries the residue icon and the on-disk size of each entry.
 * Groups with a positive total are marked checked and added to one RubbishGroupData. Each app
 * entry, and then the finished group, goes to the builder when one is given. The job ends by
 * logging and posting true on the "scan_start_latch" RxBus topic.
 */
package com.zalvabex.chaosu.rubbish;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.zalvabex.chaosu.R;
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

public class ResidueRubbishJob {

    public RubbishBuilder rubbishBuilder;
    /**
     * Loaded once per instance from the application context and passed to every AppRubbishInfo
     * this job creates.
     */
    public Drawable drawable = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_clean_detail_residue);

    /**
     * A null builder still runs the whole scan and the RxBus post, but the grouped results go
     * nowhere.
     */
    public void initData(RubbishBuilder rubbishBuilder) {
        RubbishGroupData data = new RubbishGroupData("\u5378\u8f7d\u6b8b\u7559", new ArrayList());
        this.rubbishBuilder = rubbishBuilder;
        List<RubbishInfo> residueRubbish = RubbishInfoProvider.loadResidueRubbish(AppIconLoader.getInstalledPackageNames(MyApplication.getInstance()));
        // Each key of this map is later used as a package name for the app-name lookup.
        Map<String, List<RubbishInfo>> listMap = IRubbishJob.groupRubbishInfo(residueRubbish);

        Set<String> strings = listMap.keySet();
        for (String k : strings) {
            AppRubbishInfo appRubbishInfo = new AppRubbishInfo(
                    k, AppIconLoader.getAppName(MyApplication.getInstance(), k), drawable);
            List<RubbishInfo> infos = listMap.get(k);
            for (RubbishInfo info : infos) {
                // The path is rewritten before sizing, so FileSizeUtil measures the location that
                // IRubbishJob.filePath returns rather than the stored form.
                info.filePath = IRubbishJob.filePath(info.filePath);
                info.fileSize = FileSizeUtil.getFileSize(new File(info.filePath));
                appRubbishInfo.addRubbishInfo(info, info.fileSize);
                appRubbishInfo.appname(info.appname);
            }
            if (rubbishBuilder != null) {
                rubbishBuilder.fillAppRubbishInfo(appRubbishInfo);
            }
            // Apps whose packagesize() is not above zero were still passed to the builder above
            // but are not checked or added to the group.
            if (appRubbishInfo.packagesize() > 0) {
                appRubbishInfo.ischecked(true);
                data.addAppRubbishInfo(appRubbishInfo);
            }
        }
        if (rubbishBuilder != null) {
            rubbishBuilder.fillRubbishGroupData(data);
        }

        // Reached on every normal return, so the post happens even when no residue was found.
        Log.e("LJQ", "CountDownLatchRunnable ResidueRubbishJob END:");
        RxBus.getInstance().post("scan_start_latch", true);
    }
}
