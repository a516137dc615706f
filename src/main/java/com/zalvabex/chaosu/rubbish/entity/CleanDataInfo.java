/*
 * Groups scanned junk files by category index and keeps a running byte total that adding and
 * deleting both update. Callers add CleanFileInfo items, then toggle selection per category, ask
 * for the selected count and size through a listener, and finally delete selected or all files.
 * Deletion goes through FileSizeUtil and only drops entries whose file was actually removed. The
 * saved time and the clean and default flags are plain state that this class stores but never
 * reads itself.
 */
package com.zalvabex.chaosu.rubbish.entity;

import app.util.FileSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CleanDataInfo {
    /**
     * Category index to the files in that category; a list is created the first time its index is
     * added.
     */
    public Map<Integer, List<CleanFileInfo>> cleanFileInfos;
    /**
     * Sum of the lengths of all added files, lowered by each successful delete; setTotallength can
     * overwrite it.
     */
    public long totallength;
    public long saveTime;
    public boolean isClean;
    public boolean isDefalt;

    public CleanDataInfo() {
        this.cleanFileInfos = new HashMap<>();
    }

    public void addCleanFileInfo(CleanFileInfo cleanFileInfo) {
        // Null input is ignored, so it neither creates a list nor changes the total.
        if (cleanFileInfo != null) {
            int index = cleanFileInfo.index();
            List<CleanFileInfo> cleanFileInfoList = this.cleanFileInfos.get(index);
            if (cleanFileInfoList == null) {
                cleanFileInfoList = new ArrayList<>();
                this.cleanFileInfos.put(index, cleanFileInfoList);
            }
            cleanFileInfoList.add(cleanFileInfo);
            // The length is the one captured when the CleanFileInfo was built, not a fresh size
            // from disk.
            this.totallength += cleanFileInfo.length();
        }
    }

    public List<CleanFileInfo> getCleanFileInfos(int index) {
        return cleanFileInfos.get(index);
    }

    public long totallength() {
        return totallength;
    }

    /**
     * 计算当前选择的垃圾大小
     *
     * @param index 分类
     */
    public void calFileSize(int index, SelcectCleanDataListener cleanDataListener) {
        List<CleanFileInfo> cleanFileInfoList = getCleanFileInfos(index);
        int i = 0;
        long selectlength = 0;
        boolean isAllchecked = false;
        if (cleanFileInfoList != null) {
            for (CleanFileInfo cleanFileInfo : cleanFileInfoList) {
                if (cleanFileInfo.isselected()) {
                    i++;
                    selectlength += cleanFileInfo.length();
                }
            }
            isAllchecked = i > 0 && i == cleanFileInfoList.size();
        }

        if (cleanDataListener != null) {
            cleanDataListener.selected(i, selectlength, isAllchecked);
        }
    }

    public interface SelcectCleanDataListener {
        void selected(int count, long length, boolean isAllcheck);
    }

    /**
     * 删除全部文件
     *
     * @param deleteListener 回调
     */
    public void deleteCleanFile(CleanDataDeleteListener deleteListener) {
        // Only the lists inside the map shrink, never its key set, so looping over the keys while
        // deleting stays valid.
        for (Integer index: cleanFileInfos.keySet()) {
            deleteCleanFile(index, deleteListener, true);
        }
    }

    /**
     * 删除某个index的已勾选文件
     *
     * @param index 分类
     */
    public void deleteCleanFile(int index, CleanDataDeleteListener deleteListener) {
        deleteCleanFile(index, deleteListener, false);
    }

    /**
     * 删除某个index的n多可勾选文件
     *
     * @param index          分类
     * @param deleteAll      true 这个index下全部
     */
    public void deleteCleanFile(int index, CleanDataDeleteListener deleteListener, boolean deleteAll) {
        List<CleanFileInfo> cleanFileInfoList = getCleanFileInfos(index);
        long size = 0;
        if (cleanFileInfoList != null) {
            Iterator<CleanFileInfo> iterable = cleanFileInfoList.iterator();
            while (iterable.hasNext()) {
                CleanFileInfo fileInfo = iterable.next();
                if (deleteAll || fileInfo.isselected()) {
                    if (deleteListener != null) {
                        // The listener hears about each file before the deletion is attempted, so
                        // it is also told about files that then fail to delete.
                        deleteListener.removeCleanFile(fileInfo);
                    }
                    if (!FileSizeUtil.deleteFile(fileInfo.filepath())) {
                        continue;
                    }
                    //标记删除
                    fileInfo.needdelete(true);
                    iterable.remove();
                    size += fileInfo.length();
                }
            }
            totallength = totallength - size;
        }

        if (deleteListener != null) {
            // Called even when the category is missing, in which case it reports 0.
            deleteListener.deleteSize(size);
        }
    }

    public interface CleanDataDeleteListener {

        void removeCleanFile(CleanFileInfo fileInfo);

        void deleteSize(long size);
    }

    public long getSaveTime() {
        return saveTime;
    }

    public boolean isClean() {
        return isClean;
    }

    public boolean isDefalt() {
        return isDefalt;
    }

    /**
     * 全选与反选操作
     *
     * @param index      分类
     * @param isselected true 全选
     */
    public void isSelectedFile(int index, boolean isselected) {
        List<CleanFileInfo> cleanFileInfoList = getCleanFileInfos(index);
        if (cleanFileInfoList != null) {
            for (CleanFileInfo cleanFileInfo : cleanFileInfoList) {
                cleanFileInfo.isselected(isselected);
            }
        }
    }

    public void setIsClean(boolean isClean) {
        this.isClean = isClean;
    }

    public void setIsDefalt(boolean isDefalt) {
        this.isDefalt = isDefalt;
    }

    /**
     * True when the category was never filled or has had every file deleted.
     */
    public boolean noCleanFile(int index) {
        List<CleanFileInfo> cleanFileInfoList = getCleanFileInfos(index);
        return cleanFileInfoList == null || cleanFileInfoList.isEmpty();
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setTotallength(long totallength) {
        this.totallength = totallength;
    }
}
