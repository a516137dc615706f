/*
 * Walks directories under external storage and reports each file with its length to a FileScan
 * callback. One mode walks the whole tree, one limits depth and skips empty files, and one matches
 * entries in a parent directory by name suffix.
 */
package com.zalvabex.chaosu.rubbish;

import android.os.Environment;

import app.util.FileSizeUtil;

import java.io.File;

public class FileScanHelper {
    public interface FileScan {
        public void scan(File file, long fileSize);
    }

    /**
     * The path is resolved against external storage. Nothing is reported if it does not exist.
     */
    public static void scan(String path,  FileScan fileScan) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if(file.exists()) {
            scan(file, fileScan);
        }

    }
    public static void scanParent(String path,  FileScan fileScan) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        File parentFile = file.getParentFile();
        String subPath = file.getName();
        subPath = subPath.substring(1);
        if(parentFile.exists() && parentFile.isDirectory()) {
            File[] files = parentFile.listFiles();
            if (null == files) {
                return;
            }
            for (File childfile : files) {
                if(childfile.getAbsolutePath().toLowerCase().endsWith(subPath.toLowerCase())) {
                    long size = 0;
                    if(childfile.exists() && childfile.isFile()) {
                        size = childfile.length();
                    }
                    if(null != fileScan) {
                        fileScan.scan(childfile, size);
                    }
                }

            }
        }
    }
    /**
     * Recurses with no depth limit. Files that isExcludedPath accepts are skipped, while
     * zero-length files are still reported.
     */
    public static void scan(File file, FileScan fileScan) {

        File[] files = file.listFiles();
        if(null == files || files.length <= 0) {
            return;
        }
        for (File childfile : files) {
            if(childfile.isDirectory()) {
                scan(childfile, fileScan);
            } else {
                if(FileSizeUtil.isExcludedPath(childfile)) {
                    continue;
                }

                long size = 0;
                if(childfile.exists() && childfile.isFile()) {
                    size = childfile.length();
                }
                    if(null != fileScan) {
                        fileScan.scan(childfile, size);
                    }
            }
        }



    }

    /**
     * level is the depth of file itself. For example, scan(root, 0, 1, cb) reports files in root
     * and in its direct subdirectories, while deeper calls at level 2 return at once. Zero-size
     * files are not reported.
     */
    public static void scan(File file, int level, int maxLevel,  FileScan fileScan) {
        if (null == file) {
            return;
        }
        // a negative maxLevel means no depth limit
        if(maxLevel < 0 || level <= maxLevel) {
            File[] files = file.listFiles();
            if(null != files) {
                for (File childfile : files) {
                    if(childfile.isDirectory()) {
                        scan(childfile, level + 1, maxLevel, fileScan);
                    } else {
                        if(FileSizeUtil.isExcludedPath(childfile)) {
                            continue;
                        }

                        long size = 0;
                        if (childfile.exists() && childfile.isFile()) {
                            size = childfile.length();
                        }
                        if(size != 0) {
                            fileScan.scan(childfile, size);
                        }

                    }
                }
            }
        }
    }
}
