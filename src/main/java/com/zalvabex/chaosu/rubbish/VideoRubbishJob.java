/*
 * Collects video cache files in the same way as the residue job. Entries from
 * RubbishInfoProvider.loadVideoRubbish are grouped by key, and each group becomes an
 * AppRubbishInfo whose entries are sized on disk. Groups with a positive total are checked and
 * added to one RubbishGroupData, which then goes to the builder. Unlike the residue job, it sets
 * no icon, takes the app name from the entries and posts nothing on RxBus.
 */
package com.zalvabex.chaosu.rubbish;

import com.zalvabex.chaosu.rubbish.db.RubbishInfoProvider;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;
import com.zalvabex.chaosu.rubbish.other.RubbishBuilder;

import app.util.FileSizeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoRubbishJob {
    public void collectVideoRubbish(RubbishBuilder builder){
        RubbishGroupData data = new RubbishGroupData("\u89c6\u9891\u7f13\u5b58", new ArrayList());
        List<RubbishInfo> videoRubbish = RubbishInfoProvider.loadVideoRubbish();
        Map<String, List<RubbishInfo>> x = IRubbishJob.groupRubbishInfo(videoRubbish);

        Set<String> strings = x.keySet();
        for (String k : strings) {
            List<RubbishInfo> rubbishInfos = x.get(k);
            // get(0) requires every grouped list to hold at least one entry. The first entry's
            // appname labels the whole group.
            AppRubbishInfo appRubbishInfo = new AppRubbishInfo(k, rubbishInfos.get(0).appname);
            for (RubbishInfo info : rubbishInfos) {
                info.filePath = IRubbishJob.filePath(info.filePath);
                // The size is read after the path is rewritten, so it reflects the resolved file.
                info.fileSize = FileSizeUtil.getFileSize(new File(info.filePath));
                appRubbishInfo.addRubbishInfo(info, info.fileSize);
            }
            // A null builder is allowed; sizing still runs, but no results are delivered.
            if (builder != null) {
                builder.fillAppRubbishInfo(appRubbishInfo);
            }
            if (appRubbishInfo.packagesize() > 0) {
                appRubbishInfo.ischecked(true);
                data.addAppRubbishInfo(appRubbishInfo);
            }
        }
        if (builder != null) {
            builder.fillRubbishGroupData(data);
        }
    }
}
