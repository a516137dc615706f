/*
 * Static helpers for the rubbish jobs: one builds a full path from a stored path, and one groups
 * rubbish records by package name.
 */
package com.zalvabex.chaosu.rubbish;

import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;

import app.util.FileSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IRubbishJob {

    /**
     * Plain concatenation: no separator is added between the root and the path.
     */
    public static String filePath(String path) {
        return FileSizeUtil.getRootPath() + path;
    }

    /**
     * Within each package the records keep their input order. A null packagename gets its own
     * bucket under the null key.
     */
    public static Map<String, List<RubbishInfo>> groupRubbishInfo(List<RubbishInfo> rubbishInfos) {
        Map<String, List<RubbishInfo>> listMap = new HashMap<>();
        List<RubbishInfo> tmp = null;
        for (RubbishInfo rubbishInfo : rubbishInfos) {
            tmp = listMap.get(rubbishInfo.packagename);
            if (null == tmp) {
                tmp = new ArrayList<>();
                listMap.put(rubbishInfo.packagename, tmp);
            }
            tmp.add(rubbishInfo);
        }
        return listMap;
    }

}
