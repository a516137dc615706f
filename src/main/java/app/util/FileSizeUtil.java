package app.util;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File sizes, deletion and the storage root that the scans and cleaners work on.
 */
public class FileSizeUtil {

    /**
     * 1024-based units with two decimals: 1536 gives "1.50KB", 500 gives "500B".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size >= 1024L * 1024 * 1024) {
            return df.format(size / (1024f * 1024 * 1024)) + "GB";
        }
        if (size >= 1024L * 1024) {
            return df.format(size / (1024f * 1024)) + "MB";
        }
        if (size >= 1024L) {
            return df.format(size / 1024f) + "KB";
        }
        return size + "B";
    }

    /**
     * The length of a file, or the total of every file below a directory. A missing path gives 0.
     */
    public static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * Deletes a file, or a directory with everything below it. True when the path itself is gone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFile(child.getPath());
                }
            }
        }
        return file.delete();
    }

    /**
     * The shared storage root, e.g. "/storage/emulated/0", with no trailing separator.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static File getStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * An app's own folder on shared storage (Android/data/package), where its cache files lie.
     */
    public static String getPackageDataPath(String packageName) {
        return getRootPath() + "/Android/data/" + packageName;
    }

    /**
     * The extension with its dot, as the scans' lists hold them (".jpg"); "" when there is none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * Files in this app's own folder (downloads, shared pictures) are never offered for cleaning.
     */
    public static boolean isExcludedPath(File file) {
        return file.getAbsolutePath().startsWith(StorageUtils.getChaosuDir());
    }
}
