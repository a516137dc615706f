/*
 * Holds a list of files under a date label, with expand and selection flags for display. Both
 * totals are computed fresh from the list on each call, so they follow changes to the files'
 * selection. Example: files of 10 and 30 bytes with only the second selected give totalLength 40
 * and totalSelectLength 30.
 */
package com.zalvabex.chaosu.rubbish.entity;

import java.util.List;

public class CleanGroupData {
    public String lastDate;
    public List<CleanFileInfo> cleanFileInfos;
    public boolean isopen;
    /**
     * Group-level flag kept on its own; setting it does not change the selection of the files in
     * the list.
     */
    public boolean isselected;

    public CleanGroupData(String lastDate, List<CleanFileInfo> cleanFileInfos) {
        this.lastDate = lastDate;
        this.cleanFileInfos = cleanFileInfos;
    }

    public void isopen(boolean isopen) {
        this.isopen = isopen;
    }

    public long totalLength() {
        // A group built with a null list counts as 0 bytes.
        if (cleanFileInfos == null) {
            return 0;
        }
        long len = 0;
        for (CleanFileInfo fileInfo : cleanFileInfos) {
            len += fileInfo.length();
        }
        return len;
    }

    public long totalSelectLength() {
        long len = 0;
        for (CleanFileInfo fileInfo : cleanFileInfos) {
            if (fileInfo.isselected()) {
                len += fileInfo.length();
            }
        }
        return len;
    }

    public boolean isopen() {
        return isopen;
    }

    public void isselected(boolean isselected) {
        this.isselected = isselected;
    }

    public boolean isselected() {
        return isselected;
    }

    public String getLastDate() {
        return lastDate;
    }

    public List<CleanFileInfo> getCleanFileInfos() {
        return cleanFileInfos;
    }
}
