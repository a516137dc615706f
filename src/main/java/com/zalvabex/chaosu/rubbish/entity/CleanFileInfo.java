/*
 * Snapshot of one file's path, name, size and modification time, taken from a File at
 * construction, with a category index and selection and deletion flags.
 */
package com.zalvabex.chaosu.rubbish.entity;

import java.io.File;

public class CleanFileInfo {

    public String filename;
    public String filepath;
    public long length;
    public long lastmodify;
    public boolean isselected;
    public boolean needdelete;
    /**
     * Category key that CleanDataInfo uses to group this file; the single-argument constructor
     * leaves it at 0.
     */
    public int index = 0;

    public CleanFileInfo(File file) {
        this(0, file);
    }

    public CleanFileInfo(int index, File file) {
        this.index = index;
        this.filepath = file.getAbsolutePath();
        // File.length and lastModified return 0 for a missing file, so such an entry has length 0
        // and adds nothing to totals.
        this.length = file.length();
        this.lastmodify = file.lastModified();
        this.filename = file.getName();
    }

    public String filename() {
        return filename;
    }

    public String filepath() {
        return filepath;
    }

    public long length() {
        return length;
    }

    public long lastmodify() {
        return lastmodify;
    }

    public int index() {
        return index;
    }

    public boolean isselected() {
        return isselected;
    }

    public void isselected(boolean isselected) {
        this.isselected = isselected;
    }

    public boolean needdelete() {
        return needdelete;
    }

    public void needdelete(boolean needdelete) {
        // CleanDataInfo sets this to true once the file has been deleted from disk.
        this.needdelete = needdelete;
    }
}
